/*
 * Runnable that, if the WithdrawResultActivity loading dialog is still showing, dismisses it and
 * shows the result layout; otherwise it changes nothing.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.WithdrawResultActivity;

public class WithdrawDismissTask implements Runnable {
    WithdrawResultActivity activity;

    public WithdrawDismissTask(WithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.getLoadingDialog(this.activity).isShowing()) {
            this.activity.getLoadingDialog(this.activity).dismiss();
            this.activity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
        }
    }
}
