package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.ServicePickupOrderListActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * this class called when error happens when making network request
 */
public class OrderListErrorListener implements Response.ErrorListener
{
    final ServicePickupOrderListActivity activity;

    public OrderListErrorListener(ServicePickupOrderListActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Any Volley failure ends here. The progress dialog is dismissed and a generic network error
     * is shown; error is not used.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        //dismiss progress
        ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
        Snackbar.make(ServicePickupOrderListActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
