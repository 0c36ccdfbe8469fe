/*
 * Handles the WeChat authorization step of login. Start, error and cancel only show a toast and
 * write a log. On completion it opens a wait dialog, stores it on LoginActivity, and asks the
 * activity's social service for WeChat profile data. The request is handled by a
 * WeChatUserInfoListener, which reaches the activity through this listener.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import la.dxxd.dxxd.ui.LoginActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class WeChatAuthListener implements com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener {
    final LoginActivity activity;

    public WeChatAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
        Log.e(getClass().getSimpleName(), "授权开始");
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
        Log.e(getClass().getSimpleName(), e.toString());
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // The dialog is stored before the profile request so that WeChatUserInfoListener can
        // dismiss it through LoginActivity.getProgressDialog if the profile fetch fails.
        LoginActivity.setProgressDialog(activity, ProgressDialogFragment.showDialog(activity, "请稍等..."));
        Log.e(getClass().getSimpleName(), "授权完成");
        LoginActivity.getSocialService(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WeChatUserInfoListener(this));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
        Log.e(getClass().getSimpleName(), "授权取消");
    }
}
