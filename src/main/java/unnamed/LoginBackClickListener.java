/*
 * Click listener that finishes LoginActivity, returning to the previous screen on the back stack.
 */
package unnamed;

import android.view.View;

import la.dxxd.dxxd.ui.LoginActivity;

public class LoginBackClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
