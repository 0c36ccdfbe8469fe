/*
 * Handles a reply for a WaybillActivity that clears the help-request state, the reverse of
 * HelpRequestListener. On status ok it marks the waybill as having no help request and reloads the
 * help tip. Otherwise it shows a server-error Snackbar on the toolbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.WaybillActivity;

public class WaybillRefreshListener implements Response.Listener {
    WaybillActivity activity;
    public WaybillRefreshListener(WaybillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){
        if(response != null && response.getString("status").equals("ok")){
            activity.invokeMarkNoHelpRequest(activity);
            activity.invokeLoadHelpTip(activity);
        }else{
            Snackbar.make(this.activity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }
    }
}
