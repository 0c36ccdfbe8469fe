/*
 * On a network failure of a bind-phone request, shows a fixed message in a toolbar snackbar and
 * dismisses the activity's progress dialog, as the response listeners do after a reply.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.BindPhoneActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class BindPhoneErrorListener implements Response.ErrorListener {

    final BindPhoneActivity activity;

    public BindPhoneErrorListener(BindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(BindPhoneActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
        ProgressDialogFragment.dismissDialog(BindPhoneActivity.getProgressDialog(activity));
    }
}
