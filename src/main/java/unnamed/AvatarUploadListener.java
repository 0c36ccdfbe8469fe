/*
 * Applies the server's reply to an avatar upload on EditProfileActivity. onResponse casts the
 * Volley result to a fastjson JSONObject and passes it to handleAvatarResponse. On status "ok",
 * the new avatar URLs are copied into the activity's user info and the "user" preferences, and
 * then the avatar is refreshed. Any other status shows an error Snackbar, and a null reply does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.ui.EditProfileActivity;

public class AvatarUploadListener implements Response.Listener {

    final EditProfileActivity activity;

    public AvatarUploadListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The request must deliver a fastjson JSONObject; any other type makes this cast throw
        // ClassCastException.
        handleAvatarResponse((JSONObject) response);
    }

    public void handleAvatarResponse(JSONObject response) {
        if (response != null) {
            if (response.getString("status").equals("ok")) {
                JSONObject responseRes = response.getJSONObject("result");
                // The "result" object is round-tripped through a JSON string to bind it to MyInfo;
                // only its two avatar URLs are used.
                MyInfo profile = JSONObject.parseObject(responseRes.toJSONString(), MyInfo.class);
                EditProfileActivity.getUserInfo(activity).setAvatar_url(profile.getAvatar_url());
                EditProfileActivity.getUserInfo(activity).setRound_avatar_url(profile.getRound_avatar_url());
                // commit() writes synchronously, so both URLs are stored before the refresh on the
                // last step runs.
                activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                        .putString("avatar_url", profile.getAvatar_url())
                        .putString("round_avatar_url", profile.getRound_avatar_url())
                        .commit();
                EditProfileActivity.refreshAvatar(activity);
            } else {
                // Shows the server's "error" text; if building or showing that Snackbar throws, a
                // fixed fallback text is shown instead.
                try {
                    Snackbar.make(EditProfileActivity.getRootView(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Snackbar.make(EditProfileActivity.getRootView(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
