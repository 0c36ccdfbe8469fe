/*
 * Runs the resend countdown on the verification code button: each tick shows the remaining whole
 * seconds, and on finish the original label returns and the button is enabled again.
 */
package unnamed;

import android.os.CountDownTimer;

import la.dxxd.dxxd.ui.BindPhoneActivity;

public class VerifyCodeCountDownTimer extends CountDownTimer {

    final BindPhoneActivity activity;

    public VerifyCodeCountDownTimer(BindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59500 ms left shows as 59s.
        BindPhoneActivity.getVerifyCodeButton(activity).setText(String.format("%ds", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        BindPhoneActivity.getVerifyCodeButton(activity).setText("获取验证码");
        BindPhoneActivity.getVerifyCodeButton(activity).setEnabled(true);
    }
}
