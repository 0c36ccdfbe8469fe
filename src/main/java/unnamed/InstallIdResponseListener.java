/*
 * Handles a Volley JSON reply by logging success under the sendInstallId tag. This happens only
 * when the reply is non-null and its status field equals "ok"; any other reply produces no log or
 * visible effect.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.MainActivity;

public class InstallIdResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    public InstallIdResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            Log.e("sendInstallId", "success");
        }
    }
}
