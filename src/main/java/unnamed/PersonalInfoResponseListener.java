/*
 * Loads the user's profile for PersonalInfoActivity. An ok reply's "result" object is parsed into
 * MyInfo, stored on the activity and shown through updateInfoViews. Any other reply shows a
 * snackbar with the reply's "error" text.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.ui.PersonalInfoActivity;

public class PersonalInfoResponseListener implements Response.Listener<JSONObject> {
  final PersonalInfoActivity activity;

  public PersonalInfoResponseListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override public void onResponse(JSONObject response) {
    handleInfoResponse(response);
  }

  public void handleInfoResponse(JSONObject response) {
    if (response != null && response.getString("status").equals("ok")) {
      PersonalInfoActivity.setMyInfo(activity, JSON.parseObject(response.getJSONObject("result").toJSONString(), MyInfo.class));
      PersonalInfoActivity.updateInfoViews(activity);
    } else {
      // A null response reaches this branch too: reading "error" then throws, and the catch falls
      // back to the fixed message.
      try {
        Snackbar.make(PersonalInfoActivity.getRootLayout(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
      } catch (Exception e) {
        Snackbar.make(PersonalInfoActivity.getRootLayout(activity), "网络异常", Snackbar.LENGTH_SHORT).show();
      }
    }
  }
}
