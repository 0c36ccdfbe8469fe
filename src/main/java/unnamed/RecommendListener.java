/*
 * Fills PersonalFragment's recommendation list from a Volley reply. The fragment must still be
 * attached and the reply must have an ok status with a "result" array. That array is then parsed
 * into RecommendInfo objects, and a new RecommendAdapter is set on the fragment's recommend list
 * view. Other replies show a snackbar while the fragment has a view, and an ok reply with no array
 * does nothing.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import la.dxxd.dxxd.adapters.RecommendAdapter;
import la.dxxd.dxxd.models.recommend.RecommendInfo;
import la.dxxd.dxxd.ui.PersonalFragment;

public class RecommendListener implements Response.Listener<JSONObject> {
  final PersonalFragment fragment;

  public RecommendListener(PersonalFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResponse(JSONObject response) {
    handleRecommendResponse (response);
  }

  public void handleRecommendResponse(JSONObject response) {
    Log.e ("response" , String.valueOf (response));
    // A reply that arrives after the fragment left its activity has no screen to fill.
    if (fragment.getActivity () == null) return;
    if (response != null) {
      if (response.getString ("status").equals ("ok")) {
        JSONArray array = response.getJSONArray ("result");
        if (array != null && !array.equals ("")) {
          // parseArray converts the whole array at once, so an empty array gives an empty list and
          // an adapter with no rows.
          List<RecommendInfo> list = JSON.parseArray (array.toString () , RecommendInfo.class);
          Log.e ("recommend" , list.size () + "");
          // A new adapter on each reply replaces the previous rows and does not add to them.
          PersonalFragment.getRecommendListView(fragment).setAdapter (new RecommendAdapter (fragment
              .getActivity () , list , PersonalFragment.getRecommendListView(fragment)));
        }
      } else {
        // A non-ok status and a null response both show the same message, while there is a view.
        if (fragment.getView () != null) Snackbar.make (fragment.getView () , "您的网络有点问题,请稍后重试" ,
            Snackbar.LENGTH_SHORT)
            .show ();
      }
    } else if (fragment.getView () != null) {
      Snackbar.make (fragment.getView () , "您的网络有点问题,请稍后重试" ,
          Snackbar.LENGTH_SHORT)
          .show ();
    }
  }
}
