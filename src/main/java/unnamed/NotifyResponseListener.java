/*
 * Turns a waybill list reply into NotifyFragment's list view. An ok reply rebuilds the fragment's
 * waybill list from the "result" array and sets the header icon's visibility. It then builds a
 * NotifyAdapter with this listener's mode and wires the adapter and swipe listener into the list
 * view before stopping the refresh spinner. A non-ok status stops the spinner and shows a
 * snackbar, and a null reply only shows the snackbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.ArrayList;

import la.dxxd.dxxd.adapters.NotifyAdapter;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.ui.NotifyFragment;
import la.dxxd.dxxd.utils.Tool;

public class NotifyResponseListener implements Response.Listener<JSONObject> {
  final NotifyFragment fragment;
  /**
   * Passed unchanged to each NotifyAdapter this listener creates.
   */
  final String mode;

  public NotifyResponseListener(NotifyFragment fragment , String mode) {
    this.fragment = fragment;
    this.mode = mode;
  }

  @Override public void onResponse(JSONObject response) {
    handleNotifyResponse(response);
  }

  public void handleNotifyResponse(JSONObject response) {
    // A reply that arrives after the fragment left its activity has no screen to fill.
    if (fragment.getActivity () == null) return;
    if (response != null) {
      Log.e("fff" ,response.toJSONString());
      // The list is replaced only on an ok status, so a non-ok status leaves the fragment's list
      // and the adapter's rows as they were.
      if (response.getString("status").equals("ok")) {
        // A fresh list replaces the old one, so rows from earlier replies are not kept, and an
        // empty "result" array leaves an empty list.
        NotifyFragment.setWaybills (fragment, new ArrayList<WayBillList>());
        JSONArray array = response.getJSONArray("result");
        for (int i = 0 ; i < array.size() ; i++) {
          JSONObject object = array.getJSONObject(i);
          // Each element is written back to JSON text and parsed into WayBillList one at a time.
          WayBillList list = JSON.parseObject(object.toJSONString() , WayBillList.class);
          NotifyFragment.getWaybills (fragment).add(list);
        }
        // Runs after the loop, so it sees every parsed waybill.
        Tool.checkImageVisble (NotifyFragment.getWaybills (fragment), NotifyFragment.getHeaderIcon (
            fragment));
        NotifyFragment.setAdapter (fragment, new NotifyAdapter (
            fragment.getActivity (), NotifyFragment.getWaybills (fragment), NotifyFragment.getListView (
            fragment), NotifyFragment.getHeaderIcon (fragment),mode));
        // The swipe offset is the screen width less 200dp. For example, a 1080px-wide screen at
        // density 3 gives 1080 − 600 = 480px.
        float offsetLeft = fragment.getActivity ().getResources ().getDisplayMetrics ().widthPixels -
            Tool.dp2Px (fragment.getActivity (), 200f);
        NotifyFragment.getListView (fragment).setOffsetLeft (offsetLeft);
        NotifyFragment.getListView (fragment).setAdapter (NotifyFragment.getAdapter (fragment));
        NotifyFragment.getListView (fragment)
            .setSwipeListViewListener (NotifyFragment.getSwipeListener (fragment));
        // The spinner stops only after the new adapter and swipe listener are in place.
        NotifyFragment.stopRefreshing (fragment);
      } else {
        NotifyFragment.stopRefreshing (fragment);
        Snackbar.make (fragment.getView () ,
            "对不起，您的网络请求有问题，请稍后重试" ,
            Snackbar.LENGTH_SHORT).show ();
      }
    } else {
      // Here response is null, so this logs the text "null", and the refresh state is left as it
      // was.
      Log.e ("fff" , String.valueOf (response));
      Snackbar.make (fragment.getView () , "对不起，您的网络请求有问题，请稍后重试" ,
          Snackbar.LENGTH_SHORT).show ();
    }
  }
}
