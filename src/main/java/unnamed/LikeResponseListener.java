/*
 * Handles the reply to a like request for PersonalInfoActivity. An ok status adds one to the like
 * count held in the activity's info object and shows the new count. Any other reply shows a
 * snackbar on the activity's root layout.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.PersonalInfoActivity;

public class LikeResponseListener implements Response.Listener<JSONObject> {
  final PersonalInfoActivity activity;

  public LikeResponseListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void onResponse(JSONObject response) {
    handleLikeResponse(response);
  }

  public void handleLikeResponse(JSONObject response) {
    if (response != null && response.getString("status").equals("ok")) {
      // The count is raised locally and not reread from the reply, so a shown count of 4 becomes
      // 5.
      PersonalInfoActivity.getMyInfo(activity).setLikes(PersonalInfoActivity.getMyInfo(activity).getLikes() + 1);
      PersonalInfoActivity.getLikesView(activity).setText(String.valueOf(PersonalInfoActivity.getMyInfo(activity).getLikes()));
    } else {
      // A null response also lands here: getString on it throws, and the catch shows the fixed
      // fallback message, as it does for any failure reading "error".
      try {
        Snackbar.make(PersonalInfoActivity.getRootLayout(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
      } catch (Exception e) {
        Snackbar.make(PersonalInfoActivity.getRootLayout(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
      }
    }
  }
}
