/*
 * Volley success listener for a HelperActivity request. It casts the reply to a fastjson
 * JSONObject and only writes a fixed error-level log line; the reply's contents are never read.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.HelperActivity;

public class HelperAcceptListener implements Response.Listener {

    final HelperActivity activity;

    public HelperAcceptListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleAcceptResponse((JSONObject) response);
    }

    public void handleAcceptResponse(JSONObject response) {
        Log.e("sendHelpAccept", "excute");
    }
}
