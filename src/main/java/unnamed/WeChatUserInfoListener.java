/*
 * Receives WeChat profile data. For status 200 with a non-null map, it passes the nickname,
 * gender, avatar URL and openid to LoginActivity.authenticateBySso under platform "wechat". Any
 * other outcome logs the status and dismisses the progress dialog.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

class WeChatUserInfoListener implements com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener {
    final WeChatAuthListener authListener;

    WeChatUserInfoListener(WeChatAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int state, Map<String, Object> info) {
        if (state == 200 && info != null) {
            LoginActivity.authenticateBySso(authListener.activity,
                    "wechat",
                    info.get("nickname").toString(),
                    Integer.valueOf(info.get("sex").toString()) == 1 ? "male" : "female",
                    info.get("headimgurl").toString(),
                    info.get("openid").toString()
            );

        } else {
            Log.e("TestData", "发生错误：" + state);
            ProgressDialogFragment.dismissDialog(LoginActivity.getProgressDialog(authListener.activity));
        }
    }
}
