/*
 * Runs WithdrawResultActivity under Robolectric against the in-memory backend and checks both what
 * the screen shows and what the backend recorded. Each test resets backend state and signs in a
 * user whose balance is 50.0. It then starts the activity with money, withdraw_type and account
 * extras and waits until the result layout is visible and the loading dialog has closed. Only
 * after that does it read the views and the tables.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

@RunWith(AppTestRunner.class)
public class WithdrawResultActivityTest {
    /**
     * The signed-in user's row. It is read again after the activity has run, to see what the
     * withdrawal did to the balance.
     */
    private Row me;

    @Before
    public void signInWithBalance() {
        TestSupport.freshBackend();
        // The 50.0 is the figure both tests measure against: 50 − 20.55 = 29.45 in the first test,
        // and 60 > 50 makes the second one fail.
        me = TestSupport.signIn("13800000001", "Me").with("balance", 50.0);
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndLeadsBackToTheMainScreen() {
        WithdrawResultActivity activity = start("20.55");
        assertEquals("操作成功", text(activity, R.id.status_text));
        assertEquals("￥20.55", text(activity, R.id.money_text));
        // The delta is 1e-9 because 50.0 − 20.55 in double arithmetic is not exactly 29.45.
        assertEquals(29.45, me.dec("balance"), 1e-9);
        // get(0) assumes this withdrawal is the first row, so the table must start empty for each
        // test.
        Row withdrawal = Backend.table("withdrawals").get(0);
        assertEquals("alipay", withdrawal.str("withdraw_type"));
        assertEquals("me@example.com", withdrawal.str("account"));

        activity.findViewById(R.id.back_button).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP must be set so that back returns to the MainActivity already on the stack
        // instead of stacking a new one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        WithdrawResultActivity activity = start("60");
        assertEquals("提现失败", text(activity, R.id.status_text));
        // The check is for INVISIBLE exactly, so a GONE money text would fail it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.money_text).getVisibility());
        // The delta is 0 because a refused withdrawal must leave the balance exactly as it was.
        assertEquals(50.0, me.dec("balance"), 0);
        assertTrue(Backend.table("withdrawals").isEmpty());
    }

    private static WithdrawResultActivity start(String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawResultActivity.class)
                .putExtra("money", money).putExtra("withdraw_type", "alipay").putExtra("account", "me@example.com");
        WithdrawResultActivity activity = Robolectric.buildActivity(WithdrawResultActivity.class, intent).setup().get();
        // The request runs on other threads, so the main looper is idled until both conditions
        // hold, with 20000 as the limit. A visible result layout alone is not enough, because the
        // dialog may still be showing.
        TestSupport.idleMainUntil(() -> activity.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE
                && !WithdrawResultActivity.getLoadingDialog(activity).isShowing(), 20000);
        return activity;
    }

    private static String text(WithdrawResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
