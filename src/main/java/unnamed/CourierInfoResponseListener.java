/*
 * Loads courier details into the courier screen. On status "ok" the "result" object becomes a
 * Courier stored on the activity, its "time" array is parsed into CourierTime entries set on that
 * courier, and the views are refreshed. Other replies show a server-error snackbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import la.dxxd.dxxd.models.courier.Courier;
import la.dxxd.dxxd.models.courier.CourierTime;
import la.dxxd.dxxd.ui.CourierActivity;

public class CourierInfoResponseListener implements Response.Listener {
    final CourierActivity activity;

    public CourierInfoResponseListener(CourierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            Log.e("test", response.toString());
            JSONObject result = response.getJSONObject("result");
            CourierActivity.setCourier(activity, JSONObject.parseObject(result.toJSONString(), Courier.class));
            Log.e(getClass().getSimpleName(), result.getJSONArray("time").toJSONString());
            // setTimes must follow setCourier, because it applies to the Courier just stored, read
            // back through getCourier.
            List<CourierTime> times = JSONArray.parseArray(result.getJSONArray("time").toJSONString(), CourierTime.class);
            CourierActivity.getCourier(activity).setTimes(times);
            // The views refresh only after both the courier and its times are in place.
            CourierActivity.runUpdateViews(activity);
        } else {
            Snackbar.make(CourierActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }
    }
}
