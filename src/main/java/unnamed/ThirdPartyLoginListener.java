/*
 * Completes a third-party login on RegisterActivity once the server replies. It carries the
 * platform, nickname, gender, avatar URL and open id gathered from the platform. On an ok reply it
 * stores them on the activity together with the returned token and user id. The activity then
 * shows the info form when the server reports "need_info" or finishes the login otherwise, and
 * other replies show a snackbar. On every path the progress dialog is closed last.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.RegisterActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ThirdPartyLoginListener implements Response.Listener<JSONObject> {
  final RegisterActivity activity;
  final String           platform;
  final String           nickname;
  final String           gender;
  final String           avatarUrl;
  final String           openId;

  public ThirdPartyLoginListener(RegisterActivity activity,
                                 final String platform, final String nickname,
                                 final String gender, final String avatarUrl,
                                 final String openId) {
    this.activity = activity;
    this.platform = platform;
    this.nickname = nickname;
    this.gender = gender;
    this.avatarUrl = avatarUrl;
    this.openId = openId;
  }

  @Override public void onResponse(JSONObject response) {
    handleLoginResponse(response);
  }

  public void handleLoginResponse(JSONObject response) {
    if (response != null && response.getString("status").equals("ok")) {
      Log.e(getClass().getSimpleName(), response.toJSONString());
      // Stored before the branch below, so both showInfoForm and onLoginSuccess see the token and
      // user id; getLongValue yields 0 when user_id is absent.
      RegisterActivity.setThirdPartyInfo(activity, platform, nickname, gender, avatarUrl, openId,
        response.getJSONObject("result").getString("token"), response.getJSONObject("result").getLongValue("user_id"));
      // Any third_status other than need_info counts as a finished login.
      if (response.getJSONObject("result").getString("third_status").equals
        ("need_info")) {
        RegisterActivity.setNeedInfo(activity, true);
        RegisterActivity.showInfoForm(activity);
      } else {
        RegisterActivity.onLoginSuccess(activity);
      }
    } else {
      try {
        // A null reply also lands here: getString on it throws, and the catch shows the fixed
        // fallback message.
        Snackbar.make(RegisterActivity.getRootLayout(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
      } catch (Exception e) {
        Snackbar.make(RegisterActivity.getRootLayout(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
      }
    }
    // Runs after both branches, including the ok ones, so the wait dialog never outlives the
    // reply.
    ProgressDialogFragment.dismissDialog(RegisterActivity.getProgressDialog(activity));
  }
}
