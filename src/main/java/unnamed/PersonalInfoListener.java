/*
 * Handles the profile reply for PersonalFragment. An ok reply with a result object is parsed into
 * MyInfo and stored on the fragment. Part of it is copied into the "user" shared preferences
 * before updateMyInfoViews shows it. Non-ok and null replies each show a snackbar with its own
 * numeric prefix while the fragment still has a view.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.ui.PersonalFragment;

public class PersonalInfoListener implements Response.Listener<JSONObject> {
  final PersonalFragment fragment;

  public PersonalInfoListener(PersonalFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResponse(JSONObject response) {
    handleMyInfoResponse (response);
  }

  public void handleMyInfoResponse(JSONObject response) {
    Log.e ("response" , String.valueOf (response));
    // A reply that arrives after the fragment left its activity has no screen to fill.
    if (fragment.getActivity () == null) return;
    if (response != null) {
      if (response.getString ("status").equals ("ok")) {
        // An ok reply with no result object does nothing at all.
        JSONObject object = response.getJSONObject ("result");
        if (object != null && !object.equals ("")) {
          // The parsed info is stored first, and every later line reads it back through getMyInfo.
          PersonalFragment.setMyInfo(fragment, JSON.parseObject (object.toString () , MyInfo.class));
          Log.e ("myinfo" , PersonalFragment.getMyInfo(fragment).getCampus_name ());
          // Saves both avatar URLs, user id, phone and campus name under fixed keys in the private
          // "user" file. commit writes synchronously, so the values are on disk before the views
          // update.
          fragment.getActivity ()
              .getSharedPreferences ("user" , Context.MODE_PRIVATE)
              .edit ()
              .putString ("avatar_url" , PersonalFragment.getMyInfo(fragment).getAvatar_url ())
              .putString ("round_avatar_url" , PersonalFragment.getMyInfo(fragment)
                  .getRound_avatar_url ())
              .putLong ("userid" , PersonalFragment.getMyInfo(fragment).getId ())
              .putString ("phone" , PersonalFragment.getMyInfo(fragment).getPhone ())
              .putString ("campus_name" , PersonalFragment.getMyInfo(fragment).getCampus_name ())
              .commit ();
          // Views refresh only after the info is stored and saved.
          PersonalFragment.updateMyInfoViews(fragment);
        }
      } else {
        Log.e ("error json" , response.toString ());
        // The "1" prefix marks a non-ok status and the "2" prefix a null reply, so the two
        // messages can be told apart.
        if (fragment.getView () != null) Snackbar.make (fragment.getView () , "1您的网络有点问题,请稍后重试" ,
            Snackbar.LENGTH_SHORT)
            .show ();
      }
    } else if (fragment.getView () != null) {
      Snackbar.make (fragment.getView () , "2您的网络有点问题,请稍后重试" ,
          Snackbar.LENGTH_SHORT)
          .show ();
    }
  }
}
