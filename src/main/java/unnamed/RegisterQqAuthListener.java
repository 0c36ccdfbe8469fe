/*
 * Runs the same QQ flow as the login screen, but for registration. The social SDK calls these
 * methods in turn: start, error and cancel only show a toast, while completion shows a progress
 * dialog and requests the QQ profile through a QqInfoListener that receives this listener and the
 * authorization bundle.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import la.dxxd.dxxd.ui.RegisterActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

/**
 * Handles the QQ authorization steps. On success it fetches the QQ profile before logging in.
 */
public class RegisterQqAuthListener implements SocializeListeners.UMAuthListener {
  /**
   * Used for the toasts, the progress dialog and the social service. It has package visibility, so
   * classes in this package that are given this listener, such as QqInfoListener, can read it.
   */
  final RegisterActivity activity;

  public RegisterQqAuthListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override public void onStart(SHARE_MEDIA share_media) {
    Toast.makeText (activity , "授权开始" , Toast.LENGTH_SHORT).show ();
  }

  @Override public void onError(SocializeException e , SHARE_MEDIA share_media) {
    Toast.makeText (activity , "授权错误" , Toast.LENGTH_SHORT).show ();
  }

  @Override
  public void onComplete(final Bundle bundle , SHARE_MEDIA share_media) {
    // The dialog is stored on the activity so that ThirdPartyLoginListener can dismiss it after
    // the server replies.
    RegisterActivity.setProgressDialog(
        activity, ProgressDialogFragment.showDialog(activity, "请稍等..."));
    // The authorization bundle is passed on because the openid is read from it, not from the
    // profile map.
    RegisterActivity.getSocialService(activity).getPlatformInfo (activity , SHARE_MEDIA.QQ ,
        new QqInfoListener(this, bundle));
  }

  @Override public void onCancel(SHARE_MEDIA share_media) {
    Toast.makeText (activity , "授权取消" , Toast.LENGTH_SHORT).show ();
  }
}
