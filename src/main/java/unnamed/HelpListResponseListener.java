/*
 * Loads the help list of HelperActivity from a server reply. On status "ok", the stored list is
 * cleared and refilled with HelpInfo objects from "result". The refresh indicator is then stopped,
 * the empty-list image is updated and the adapter redraws. Another status stops the indicator and
 * shows a server-error Snackbar, while a null reply shows a network-problem Snackbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.help.HelpInfo;
import la.dxxd.dxxd.ui.HelperActivity;
import la.dxxd.dxxd.utils.Tool;

public class HelpListResponseListener implements Response.Listener {

    final HelperActivity activity;

    public HelpListResponseListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleHelpResponse((JSONObject) response);
    }

    public void handleHelpResponse(JSONObject response){
        if (response != null) {
            if (response.getString("status").equals("ok")) {
                // Writes the full reply to the log at error level.
                Log.e(getClass().getSimpleName(), response.toJSONString());
                JSONArray helpArr = response.getJSONArray("result");
                // Cleared first so that the reply replaces the list instead of being appended to
                // it. An empty "result" leaves an empty list for the visibility check below.
                HelperActivity.getHelpList(activity).clear();
                for (int i = 0, len = helpArr.size(); i < len; i++) {
                    JSONObject item = helpArr.getJSONObject(i);
                    HelperActivity.getHelpList(activity).add(
                            JSON.parseObject(item.toJSONString(), HelpInfo.class));
                }
                HelperActivity.stopRefreshing(activity, HelperActivity.getRefreshLayout(activity));
                Tool.checkImageVisble(HelperActivity.getHelpList(activity), HelperActivity.getEmptyImage(activity));
                HelperActivity.getAdapter(activity).notifyDataSetChanged();
            } else {
                // On this path the existing entries are kept as they were.
                HelperActivity.stopRefreshing(activity, HelperActivity.getRefreshLayout(activity));
                Snackbar.make(HelperActivity.getRefreshLayout(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(HelperActivity.getRefreshLayout(activity), "您的网络有问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
        }
    }
}
