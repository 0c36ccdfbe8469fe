/*
 * Handles the server reply to a payment-info request. On status "ok" it turns the "result" object
 * into an AlipayInfo, logs its pay string and starts AlipayPayTask on a new thread. Any other
 * reply logs its error text, or "no response" when the reply is null.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.models.finance.AlipayInfo;
import la.dxxd.dxxd.ui.ChatActivity;

public class AlipayInfoListener implements Response.Listener {
    final ChatActivity activity;

    public AlipayInfoListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            AlipayInfo alipayInfo = JSON.parseObject(response.getJSONObject("result").toJSONString(), AlipayInfo.class);
            Log.e("alipayInfo", alipayInfo.getPay_string());
            // The Alipay pay call blocks until the user finishes, so it runs on its own thread and
            // not on the main thread, where Volley delivers this callback.
            AlipayPayTask alipayPayTask = new AlipayPayTask(this, alipayInfo);
            Thread payThread = new Thread(alipayPayTask);
            payThread.start();
        } else {
            Log.e("network_status", response == null ? "no response" : response.getString("error"));
        }
    }
}
