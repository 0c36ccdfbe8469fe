/*
 * Handles the reply to a balance request made from the award screen. An ok status starts the
 * withdraw activity, passing the reply's my_balance as a float extra named balance. Anything else
 * shows the server's error in a snackbar, or a fixed fallback when reading the error fails.
 */
package unnamed;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.ui.MyAwardActivity;
import la.dxxd.dxxd.ui.WithdrawActivity;

/**
 * Opens the withdraw screen with the balance that finance.balance returned.
 */
public class WithdrawBalanceListener implements Response.Listener<JSONObject> {
    final MyAwardActivity activity;

    public WithdrawBalanceListener(MyAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null && response.getString("status").equals("ok")) {
            Intent intent = new Intent(activity, WithdrawActivity.class);
            intent.putExtra("balance", response.getJSONObject("result").getFloatValue("my_balance"));
            activity.startActivity(intent);
        } else {
            // A null reply also lands here; reading its error then throws, and the fixed fallback
            // text is shown instead.
            try {
                Snackbar.make(MyAwardActivity.getToolbar(activity), response.getString("error"), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Snackbar.make(MyAwardActivity.getToolbar(activity), "服务器异常", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
