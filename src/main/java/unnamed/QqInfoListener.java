/*
 * Receives QQ user data after authorization and passes it to RegisterActivity's third-party login
 * with the openid taken from the auth Bundle. It reaches the activity through the
 * RegisterQqAuthListener that created it. On failure it logs the code and closes the progress
 * dialog held by the activity.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import la.dxxd.dxxd.ui.RegisterActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

class QqInfoListener implements SocializeListeners.UMDataListener {
  final Bundle      bundle;
  final RegisterQqAuthListener authListener;

  QqInfoListener(RegisterQqAuthListener  authListener , Bundle bundle) {
    this.authListener = authListener;
    this.bundle = bundle;
  }

  @Override public void onStart() {

  }

  @Override public void onComplete(int i , Map<String, Object> stringObjectMap) {
    // 200 is the success code. Any other code, or a null map, is logged and closes the wait dialog.
    if (i == 200 && stringObjectMap != null) {
      // screen_name, gender and profile_image_url must all be in the map, since each is read with
      // toString. The gender value is matched against a fixed string: a match sends "male" and
      // anything else "female".
      RegisterActivity.loginWithThirdParty(
          authListener.activity, "qq", stringObjectMap.get("screen_name").toString
              (),
          stringObjectMap.get("gender")
              .toString()
              .equals("男") ? "male" : "female",
          stringObjectMap.get("profile_image_url").toString(),
          bundle.getString("openid"));
    } else {
      Log.e("TestData", "发生错误：" + i);
      ProgressDialogFragment.dismissDialog(RegisterActivity.getProgressDialog(authListener.activity));
    }
  }
}
