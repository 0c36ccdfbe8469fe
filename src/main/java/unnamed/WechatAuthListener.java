/*
 * Drives WeChat authorization for RegisterActivity. Start, error and cancel each show a toast and
 * write a log line. On completion it shows a wait dialog, stores it on the activity and asks the
 * activity's social service for WeChat user info. The WechatInfoListener it passes along later
 * either starts the login or closes that dialog.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import la.dxxd.dxxd.ui.RegisterActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class WechatAuthListener implements SocializeListeners.UMAuthListener {
  final RegisterActivity activity;

  public WechatAuthListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override public void onStart(SHARE_MEDIA share_media) {
    Toast.makeText (activity , "授权开始" , Toast.LENGTH_SHORT).show ();

    Log.e (getClass ().getSimpleName () , "授权开始");
  }

  @Override public void onError(SocializeException e , SHARE_MEDIA share_media) {
    Toast.makeText (activity , "授权错误" , Toast.LENGTH_SHORT).show ();
    Log.e (getClass ().getSimpleName () , "" + e.toString ());
  }

  @Override public void onComplete(final Bundle bundle , SHARE_MEDIA share_media) {
    // The dialog must be stored before the info request, since WechatInfoListener and
    // ThirdPartyLoginListener look it up through the activity to dismiss it.
    RegisterActivity.setProgressDialog(
        activity, ProgressDialogFragment.showDialog(activity, "请稍等..."));
    Log.e (getClass ().getSimpleName () , "授权完成");
    // The auth Bundle is not used; the open id comes later from the user-info map.
    RegisterActivity.getSocialService(activity).getPlatformInfo (activity , SHARE_MEDIA.WEIXIN ,
        new WechatInfoListener(this));
  }

  @Override public void onCancel(SHARE_MEDIA share_media) {
    Toast.makeText (activity , "授权取消" , Toast.LENGTH_SHORT).show ();
    Log.e (getClass ().getSimpleName () , "授权取消");
  }
}
