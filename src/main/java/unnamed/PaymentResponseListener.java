/*
 * Handles the server reply to a payment. On status "ok" it sends an award message carrying the
 * stored order id and logs the reply. Any other reply, null included, shows a long "send error"
 * snackbar on the chat toolbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.ChatActivity;

public class PaymentResponseListener implements Response.Listener {
    final ChatActivity activity;
    final String orderId;

    public PaymentResponseListener(ChatActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            ChatActivity.sendAwardMessageStatic(activity, orderId);
            Log.e("payment", response.toString());
        } else {
            Snackbar.make(ChatActivity.getToolbar(activity), "发送错误", Snackbar.LENGTH_LONG).show();
        }
    }
}
