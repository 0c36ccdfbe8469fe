/*
 * Click handler built around one alert dialog: each click dismisses that dialog if it is still on
 * screen and otherwise does nothing.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import la.dxxd.dxxd.ui.WithdrawActivity;

/**
 * Closes the given dialog when its view is clicked.
 */
public class WithdrawCancelListener implements View.OnClickListener {
    WithdrawActivity activity;
    /**
     * The dialog this click closes, fixed when the listener is constructed.
     */
    AlertDialog dialog;

    public WithdrawCancelListener(WithdrawActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // The isShowing check keeps repeated clicks from dismissing twice.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
