/*
 * Handles the reply to picking a waybill. On status ok it marks the waybill picked and disables
 * the pick button with the waybill_button_bg_4 background. Otherwise it shows a server-error
 * Snackbar on the content layout.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.WaybillActivity;

public class PickedResponseListener implements Response.Listener {
    WaybillActivity activity;
    public PickedResponseListener(WaybillActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){
        if(response != null && response.getString("status").equals("ok")){
            Log.e("test",response.toString());
            // The model flag and the button change together, so the screen stops offering the pick
            // once it is recorded.
            this.activity.getWaybill(activity).setPicked(true);
            this.activity.getPickButton(activity).setEnabled(false);
            this.activity.getPickButton(activity).setBackgroundResource(R.drawable.waybill_button_bg_4);
        }else{
            Snackbar.make(this.activity.getContentLayout(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }
    }
}
