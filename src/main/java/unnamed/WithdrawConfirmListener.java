/*
 * Confirm button of the withdraw dialog. It opens WithdrawResultActivity with the money, the
 * account and a withdraw_type code, then dismisses the dialog.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import la.dxxd.dxxd.ui.WithdrawActivity;
import la.dxxd.dxxd.ui.WithdrawResultActivity;

public class WithdrawConfirmListener implements View.OnClickListener {

    WithdrawActivity activity;
    String money;
    String type;
    String account;
    AlertDialog dialog;


    public WithdrawConfirmListener(WithdrawActivity activity, String money,
                                   String type, String account, AlertDialog dialog){
        this.activity = activity;
        this.money = money;
        this.type = type;
        this.account = account;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WithdrawResultActivity.class);
        intent.putExtra("money", money);
        // Maps the three payment labels to "bank", "alipay" or "wxpay"; any other label leaves
        // withdraw_type out of the intent, and a null type throws here.
        if(type.equals("银行卡")){
            intent.putExtra("withdraw_type", "bank");
        }else if(type.equals("支付宝")){
            intent.putExtra("withdraw_type", "alipay");
        }else if(type.equals("微信")){
            intent.putExtra("withdraw_type", "wxpay");
        }
         intent.putExtra("account", account);
         activity.startActivity(intent);
        // The dialog is dismissed only after the result screen has been started.
        dialog.dismiss();
    }
}
