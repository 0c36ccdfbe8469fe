/*
 * Volley error listener for ExpressCompanyActivity that shows a short network-error Snackbar on
 * the activity's root view and then dismisses its progress dialog; the VolleyError itself is not
 * read.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.ExpressCompanyActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ExpressCompanyErrorListener implements Response.ErrorListener {

    final ExpressCompanyActivity activity;

    public ExpressCompanyErrorListener(ExpressCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(ExpressCompanyActivity.getRootView(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
        ProgressDialogFragment.dismissDialog(ExpressCompanyActivity.getProgressDialog(activity));
    }
}
