/*
 * Finishes a login request. An ok reply saves the platform, account, token and user id through the
 * login activity and then moves on to the main screen. Any other reply shows the server's error
 * text, or a fixed fallback, in a snackbar on the toolbar. In every case the progress dialog
 * stored on the activity is dismissed afterwards.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * Handles the server reply to an account login. On "ok" it stores the token and user id, then
 * opens the main screen.
 */
public class PhoneLoginResponseListener implements Response.Listener<JSONObject> {
    final LoginActivity activity;
    final String account;
    final String platform;

    /**
     * The arguments come platform before account, which is the reverse of the field order, so
     * callers must keep them in this order.
     */
    public PhoneLoginResponseListener(LoginActivity activity, String platform, String account) {
        this.activity = activity;
        this.platform = platform;
        this.account = account;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            LoginActivity.saveLogin(activity, platform, account, response.getJSONObject("result").getString("token"), response.getJSONObject("result").getLong("user_id"));
            // Navigation happens only after saveLogin has run, so the main screen starts with the
            // token already stored.
            LoginActivity.goToMainFromStatic(activity);
        } else {
            // A null response also lands here; getString then throws, and the catch shows the
            // generic server message instead.
            try {
                Snackbar.make(LoginActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(LoginActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }

        }
        // Runs on both branches so the dialog closes whatever the outcome.
        ProgressDialogFragment.dismissDialog(LoginActivity.getProgressDialog(activity));
    }
}
