/*
 * Finishes a sign-up from IntroActivity. The form values given at construction are kept in fields.
 * When the reply is non-null with status "ok", the token and user_id from its "result" are passed,
 * together with those values, to IntroActivity.saveSignUpCredentials. A null reply or any other
 * status does nothing.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.IntroActivity;

public class IntroRegisterListener implements Response.Listener {

    final IntroActivity activity;
    /**
     * Captured once at construction and forwarded unchanged on success.
     */
    final String phone, password, verifyCode, nickname, invitationCode;

    public IntroRegisterListener(IntroActivity activity, String phone, String password,
                                 String verifyCode, String nickname, String invitationCode) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.verifyCode = verifyCode;
        this.nickname = nickname;
        this.invitationCode = invitationCode;
    }

    @Override
    public void onResponse(Object response) {
        handleRegisterResponse((JSONObject) response);
    }

    public void handleRegisterResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            // the response carries the session token, so only the status is logged
            Log.e(getClass().getSimpleName(), response.getString("status"));
            String token = response.getJSONObject("result").getString("token");
            // user_id is read as a primitive long and passed last, after the token.
            IntroActivity.saveSignUpCredentials(activity, phone, password, verifyCode, nickname, invitationCode, token, response.getJSONObject("result").getLongValue("user_id"));
        }
    }
}
