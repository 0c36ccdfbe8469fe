/*
 * Completes a third-party sign-in once the server answers. On "ok", the platform, account,
 * nickname, avatar and gender captured at construction are saved with the result's token and user
 * id. The result's third_status then routes the user: "need_info" goes to phone binding, and
 * anything else goes to the main screen. Other replies show the server's error text or a generic
 * server-error message, and the progress dialog is dismissed after either path.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ThirdPartyLoginResponseListener implements Response.Listener<JSONObject> {
    final String platform;
    final String account;
    final String nickname;
    final String avatar;
    final String gender;
    final LoginActivity activity;

    public ThirdPartyLoginResponseListener(LoginActivity activity,
                                           String platform,
                                           String account,
                                           String nickname,
                                           String avatar,
                                           String gender) {
        this.activity = activity;
        this.platform = platform;
        this.account = account;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        if (response != null && response.getString("status").equals("ok")) {
            Log.e(getClass().getSimpleName(), response.toJSONString());
            // The login is saved before either navigation, so the token and user id have already
            // been handed to saveSsoLogin even when the user is sent to phone binding.
            LoginActivity.saveSsoLogin(activity,
                    platform,
                    account,
                    nickname,
                    avatar,
                    gender,
                    response.getJSONObject("result").getString("token"),
                    response.getJSONObject("result").getLong("user_id"));
            if (response.getJSONObject("result").getString("third_status").equals("need_info")) {
                // go to bind phone.
                LoginActivity.goToBindPhoneFromStatic(activity);
            } else {
                // go to main.
                LoginActivity.goToMainFromStatic(activity);
            }
        } else {
            // A null response also reaches this branch. Its getString call then throws, and the
            // catch shows the generic text.
            try {
                Snackbar.make(LoginActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(LoginActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }

        }
        ProgressDialogFragment.dismissDialog(LoginActivity.getProgressDialog(activity));
    }
}
