/*
 * Applies the choice from the withdraw-type dialog to WithdrawActivity. Items 0 and 1 set their
 * withdraw type and show the account field with a matching icon and hint. Item 2 shows the
 * bank-card field instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.ui.WithdrawActivity;

public class WithdrawTypeListener implements DialogInterface.OnClickListener {

    WithdrawActivity activity;
    public WithdrawTypeListener(WithdrawActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen item's position, so these cases must follow the dialog's item order;
        // any other value changes nothing.
        switch(which) {
            case 0:
                activity.setWithdrawType(activity.getAlipayType());
                activity.getAccountLayout(activity).setVisibility(View.VISIBLE);
                activity.getBankCardLayout(activity).setVisibility(View.GONE);
                activity.getAccountIcon(activity).setImageDrawable(activity.getResources().getDrawable(R.mipmap.withdraw_zhifubao));
                activity.getAccountInput(activity).setHint("请输入支付宝账号");
                break;
            case 1:
                activity.setWithdrawType(activity.getWechatType());
                activity.getAccountLayout(activity).setVisibility(View.VISIBLE);
                activity.getBankCardLayout(activity).setVisibility(View.GONE);
                activity.getAccountIcon(activity).setImageDrawable(activity.getResources().getDrawable(R.mipmap.withdraw_weixin));
                activity.getAccountInput(activity).setHint("请输入微信账号");
                break;
            case 2:
                // Item 2 only switches layouts; the stored withdraw type is not set here.
                activity.getAccountLayout(activity).setVisibility(View.GONE);
                activity.getBankCardLayout(activity).setVisibility(View.VISIBLE);
                break;
        }
    }

}
