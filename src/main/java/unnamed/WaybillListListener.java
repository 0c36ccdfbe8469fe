/*
 * Handles the waybill reply for a WaybillActivity. On status ok it binds the result object to a
 * WayBillList, stores it on the activity and then sets up the courier info. Otherwise it shows a
 * server-error Snackbar on the toolbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.ui.WaybillActivity;

public class WaybillListListener implements Response.Listener {
    WaybillActivity activity;
    public WaybillListListener(WaybillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){
        if(response != null && response.getString("status").equals("ok")){
            // The result is turned back into a JSON string and parsed again so fastjson can bind
            // it to WayBillList.
            this.activity.setWaybill(activity, JSON.parseObject(response.getJSONObject("result").toJSONString(), WayBillList.class));
            this.activity.invokeSetupCourierInfo(activity);
        }else {
            Snackbar.make(this.activity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }

    }
}
