/*
 * Volley error listener for ExpressCompanyActivity that only dismisses the activity's progress
 * dialog; it shows no message and does not read the VolleyError.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.ExpressCompanyActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ExpressCompanyErrorHandler implements Response.ErrorListener {

    final ExpressCompanyActivity activity;

    public ExpressCompanyErrorHandler(ExpressCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogFragment.dismissDialog(ExpressCompanyActivity.getProgressDialog(activity));
    }
}
