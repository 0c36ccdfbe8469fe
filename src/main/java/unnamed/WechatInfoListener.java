/*
 * Receives WeChat user data and starts RegisterActivity's third-party login with platform
 * "wechat". It reaches the activity through the WechatAuthListener that created it.
 */
package unnamed;

import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import la.dxxd.dxxd.ui.RegisterActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

class WechatInfoListener implements SocializeListeners.UMDataListener {
  final WechatAuthListener authListener;

  WechatInfoListener(WechatAuthListener authListener) {this.authListener = authListener;}

  @Override public void onStart() {

  }

  @Override public void onComplete(int i , Map<String, Object> stringObjectMap) {
    // 200 is the success code. Any other code, or a null map, is logged and closes the wait dialog.
    if (i == 200 && stringObjectMap != null) {
      RegisterActivity.loginWithThirdParty(
          authListener.activity, "wechat",
          stringObjectMap.get("nickname").toString(),
          Integer.valueOf(stringObjectMap.get("sex").toString()) ==
              1 ? "male" : "female",
          stringObjectMap.get("headimgurl").toString(),
          stringObjectMap.get("openid").toString());
    } else {
      Log.e("TestData", "发生错误：" + i);
      ProgressDialogFragment.dismissDialog(RegisterActivity.getProgressDialog(authListener.activity));
    }
  }
}
