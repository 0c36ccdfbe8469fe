/*
 * Handles the courier-details reply for a WaybillActivity. On status ok it shows the helper count
 * from result.count and loads result.avatar_url into the courier avatar header. Otherwise it shows
 * a server-error Snackbar on the content layout.
 */
package unnamed;

import android.net.Uri;
import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.WaybillActivity;

public class WaybillInfoListener implements Response.Listener{
    WaybillActivity activity;
    public WaybillInfoListener(WaybillActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){
        if(response != null && response.getString("status").equals("ok")){
            this.activity.invokeShowHelperCount(activity, response.getJSONObject("result").getInteger("count"));
            this.activity.getCourierAvatarHeader(activity).setImageURI(Uri.parse(response.getJSONObject("result").getString("avatar_url")));
        }else {
            Snackbar.make(this.activity.getContentLayout(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
        }
    }
}
