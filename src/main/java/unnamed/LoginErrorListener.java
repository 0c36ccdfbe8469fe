/*
 * When a login-screen Volley request fails, shows a short network-error Snackbar anchored on the
 * activity's toolbar. It then dismisses the activity's progress dialog so the user is not left
 * waiting.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    public LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Snackbar.make(LoginActivity.getToolbar(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
        ProgressDialogFragment.dismissDialog(LoginActivity.getProgressDialog(activity));
    }
}
