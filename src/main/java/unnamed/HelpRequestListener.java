/*
 * Handles the reply to a help request for a WaybillActivity. On status ok it marks the waybill as
 * having a help request, stores the returned result id on the waybill and reloads the help tip.
 * Otherwise it shows a server-error Snackbar on the toolbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.WaybillActivity;

public class HelpRequestListener implements Response.Listener {
    WaybillActivity activity;
    public HelpRequestListener(WaybillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){
        if(response != null && response.getString("status").equals("ok")){
            this.activity.invokeMarkHasHelpRequest(activity);
            this.activity.getWaybill(activity).setHelp_request_id(response.getJSONObject("result").getLong("id")  );
            this.activity.invokeLoadHelpTip(activity);
        }else{
            Snackbar.make(this.activity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }
    }
}
