/*
 * Turns an "ok" award reply into a MyAward stored on the activity, then has the activity build its
 * views through initData. For any other reply it shows the server's error text, or a generic
 * server-error message if that text cannot be read. The progress dialog is dismissed afterwards on
 * both paths.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.finance.MyAward;
import la.dxxd.dxxd.ui.MyAwardActivity;
import la.dxxd.dxxd.utils.ProgressDialogFragment;

public class MyAwardResponseListener implements Response.Listener<JSONObject> {
    final MyAwardActivity activity;

    public MyAwardResponseListener(MyAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            // 将 JSON 封装为 MyAward 对象。
            MyAwardActivity.setAward(activity, JSON.parseObject(response.getJSONObject("result").toJSONString(), MyAward.class));
            activity.initData();
        } else {
            // A null reply also reaches this branch. Its getString call then throws, and the catch
            // shows the generic message instead.
            try {
                Snackbar.make(MyAwardActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(MyAwardActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }

        }
        ProgressDialogFragment.dismissDialog(MyAwardActivity.getProgressDialog(activity));
    }
}
