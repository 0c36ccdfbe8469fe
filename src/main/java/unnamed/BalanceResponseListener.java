/*
 * Handles the balance request reply for the chat screen: an ok status formats result.my_balance
 * into the balance text view, and any other reply shows the server's error in a snackbar on the
 * toolbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.ChatActivity;

public class BalanceResponseListener implements Response.Listener<JSONObject> {

    final ChatActivity activity;
    final TextView balanceView;

    public BalanceResponseListener(ChatActivity activity, TextView balanceView) {
        this.activity = activity;
        this.balanceView = balanceView;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok"))
            balanceView.setText(String.format(activity.getResources().getText(R.string.my_balance).toString(), response.getJSONObject("result").getDouble("my_balance")));
        else {
            // A null response makes this call throw, so the catch shows a fixed fallback message
            // instead.
            try {
                Snackbar.make(ChatActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(ChatActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
