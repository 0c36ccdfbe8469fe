/*
 * Reacts to the social SDK's QQ authorization callbacks for the login screen. The start, error and
 * cancel steps each show only a short toast. Completion opens a progress dialog, stores it on the
 * activity, and asks the social service for the QQ profile with a QqUserInfoListener that receives
 * both this listener and the authorization bundle.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

// 授权
public class LoginQqAuthListener implements com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener {
    /**
     * Login screen that receives every callback; the toasts and the progress dialog are shown
     * against it.
     */
    final LoginActivity activity;

    public LoginQqAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * The progress dialog is stored on the activity before the profile request starts, so it is
     * already set by the time that request's reply arrives.
     */
    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // 获取用户信息
        LoginActivity.setProgressDialog(activity, ProgressDialogFragment.showDialog(activity, "请稍等..."));
        // The QQ openid is taken from this authorization bundle, not from the profile map, so the
        // bundle is handed on to the profile listener.
        LoginActivity.getSocialService(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, new QqUserInfoListener(this, value));

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
    }
}
