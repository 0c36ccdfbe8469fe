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

    public MakeOrderNetworkErrorListener(ServicePickupMakeOrderActivity aActivity)
    {
        activity = aActivity;
    }

    /**
     * Called for any Volley request failure. The progress dialog is dismissed and a generic
     * network error is shown; the details in pError are not used.
     */
    @Override
    public void onErrorResponse(VolleyError pError)
    {
        //dismiss progress
        ProgressDialogFragment.dismissDialog(activity.getProgressDialog(activity));
        Snackbar.make(ServicePickupMakeOrderActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
    }
}
