/*
 * Shows a withdrawal's outcome on WithdrawResultActivity. It reveals the result layout first, then
 * on status ok shows the success icon, title, amount and hint. Otherwise it hides the amount and
 * shows a network-problem Snackbar.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.WithdrawResultActivity;

public class WithdrawResultListener implements Response.Listener {
    WithdrawResultActivity activity;
    String money;
    public WithdrawResultListener(WithdrawResultActivity activity, String money){
        this.activity = activity;
        this.money = money;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response){

        // Shown before any check, so every outcome, a null response included, has a layout to
        // display and to anchor the Snackbar.
        this.activity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
        if (response != null) {
            // The loading dialog is dismissed only for a non-null response; with null it stays
            // open.
            this.activity.getLoadingDialog(this.activity).dismiss();
            if (response.getString("status").equals("ok")) {
                this.activity.getResultIcon(this.activity).setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.withdraw_success));
                this.activity.getResultTitle(this.activity).setText("操作成功");
                this.activity.getMoneyText(this.activity).setVisibility(View.VISIBLE);
                // Example: money "50" is shown as "￥50".
                this.activity.getMoneyText(this.activity).setText("￥" + this.money);
                this.activity.getResultHint(this.activity).setText("您的个人账户\n将会在3个工作日内收到这笔钱\n如有疑问请联系客服");
            } else {
                this.activity.getMoneyText(this.activity).setVisibility(View.INVISIBLE);
                // Anchored to the result layout: getCurrentFocus is null when nothing has focus.
                Snackbar.make(this.activity.getResultLayout(this.activity), "当前网络存在问题", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // A null response gets the same hidden amount and message as a status other than ok.
            this.activity.getMoneyText(this.activity).setVisibility(View.INVISIBLE);
            Snackbar.make(this.activity.getResultLayout(this.activity), "当前网络存在问题", Snackbar.LENGTH_SHORT).show();
        }
    }
}
