package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.ServicePickupMakeOrderActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * this class called when error happens when making network request
 */
public class MakeOrderNetworkErrorListener implements Response.ErrorListener
{
    final ServicePickupMakeOrderActivity activity;

    public MakeOrderNetworkErrorListener(ServicePickupMakeOrderActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called for any Volley request failure. The progress dialog is dismissed and a generic
     * network error is shown; the details in error are not used.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        //dismiss progress
        ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
        Snackbar.make(ServicePickupMakeOrderActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
