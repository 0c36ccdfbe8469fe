/*
 * Applies a profile edit on EditProfileActivity once the server accepts it. The nickname and
 * gender given at construction are held in fields. On status "ok", each non-null one is written to
 * its text view and to the activity's user info; otherwise a server-error Snackbar is shown. The
 * progress dialog is dismissed on both paths.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.EditProfileActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class ProfileUpdateListener implements Response.Listener {

    final EditProfileActivity activity;
    final String nickname, gender;

    public ProfileUpdateListener(EditProfileActivity activity, String nickname, String gender) {
        this.activity = activity;
        this.nickname = nickname;
        this.gender = gender;
    }

    @Override
    public void onResponse(Object response) {
        handleUpdateResponse((JSONObject) response);
    }

    public void handleUpdateResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            // update views on profile and others
            if (nickname != null) {
                EditProfileActivity.getNicknameView(activity).setText(nickname);
                EditProfileActivity.getUserInfo(activity).setNickname(nickname);
            }
            if (gender != null) {
                EditProfileActivity.getGenderView(activity).setText(gender);
                EditProfileActivity.getUserInfo(activity).setGender(gender);
            }
        } else {
            Snackbar.make(EditProfileActivity.getRootView(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }
        ProgressDialogFragment.dismissDialog(EditProfileActivity.getProgressDialog(activity));
    }
}
