/*
 * Receives QQ profile data. For status 200 with a non-null map, it passes the nickname, gender,
 * avatar URL and the openid from the bundle given at construction to
 * LoginActivity.authenticateBySso under platform "qq". Any other outcome logs the status and
 * dismisses the progress dialog so the login screen can be used again.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

class QqUserInfoListener implements com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener {
    final Bundle bundle;
    final LoginQqAuthListener authListener;

    QqUserInfoListener(LoginQqAuthListener authListener, Bundle bundle) {
        this.authListener = authListener;
        this.bundle = bundle;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // Gender becomes "male" only when the value is exactly 男; every other value becomes
            // "female".
            LoginActivity.authenticateBySso(authListener.activity,
                    "qq",
                    info.get("screen_name").toString(),
                    info.get("gender").toString().equals("男") ? "male" : "female",
                    info.get("profile_image_url").toString(),
                    bundle.getString("openid")
            );
        } else {
            Log.e("TestData", "发生错误：" + status);
            ProgressDialogFragment.dismissDialog(LoginActivity.getProgressDialog(authListener.activity));
        }
    }
}
