/*
 * Drives the withdrawal flow from the awards screen to the withdraw form, where the user picks an
 * account type, enters card and amount details and confirms them in a dialog that starts the
 * result screen. The signed-in user is given a balance of 50 before each test. The awards screen
 * passes that balance on as a float extra. Amounts are typed one character at a time so that input
 * filters react as they do with a keyboard.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

@RunWith(AppTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void signInWithBalance() {
        TestSupport.freshBackend();
        // signIn returns a row that is written directly, so the balance exists before any screen
        // loads.
        TestSupport.signIn("13800000001", "Me").put("balance", 50.0);
    }

    @Test
    public void withdrawsToABankCardFromTheAwardsScreen() {
        MyAwardActivity awards = Robolectric.buildActivity(MyAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAwardActivity.class)).setup().get();
        awards.findViewById(R.id.withdraw_button).performClick();
        // The Intent is started after an asynchronous load, so the test polls with peek, which
        // does not consume it, and then takes it with get.
        TestSupport.idleMainUntil(() -> shadowOf(awards).peekNextStartedActivity() != null, 20000);
        Intent started = shadowOf(awards).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(50f, started.getFloatExtra("balance", 0), 0);

        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, started).setup().get();
        // Position two selects the card type, which the withdraw_type extra later reports as bank.
        chooseType(activity, 2);
        EditText card = (EditText) activity.findViewById(R.id.card_number_input);
        card.setText("6222021234567890123");
        // Digits are grouped in fours with spaces, so nineteen digits become four, four, four,
        // four and three.
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
        TextView bank = (TextView) activity.findViewById(R.id.bank_name_text);
        // The bank name is looked up asynchronously from the card number.
        TestSupport.idleMainUntil(() -> bank.getText().toString().equals("中国工商银行"), 20000);
        ((EditText) activity.findViewById(R.id.owner_name_input)).setText("张三");
        ((EditText) activity.findViewById(R.id.id_number_input)).setText("110101199001011234");

        EditText amount = (EditText) activity.findViewById(R.id.withdraw_amount_input);
        type(amount, "60");
        activity.findViewById(R.id.submit_button).performClick();
        // Sixty exceeds the balance of fifty, so a toast appears and the amount field is cleared.
        assertEquals("超出余额，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());

        type(amount, "20.555");
        // The third decimal is rejected as it is typed, which leaves two decimals.
        assertEquals("20.55", amount.getText().toString());
        activity.findViewById(R.id.submit_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("6222 0212 3456 7890 123", ((TextView) confirm.findViewById(R.id.confirm_account_text)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm_button).performClick();

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("20.55", result.getStringExtra("money"));
        assertEquals("bank", result.getStringExtra("withdraw_type"));
        // The account extra joins the formatted card number, the id number and the owner name with
        // commas, in that order.
        assertEquals("6222 0212 3456 7890 123,110101199001011234,张三", result.getStringExtra("account"));
    }

    @Test
    public void aNewVisitStartsOnAlipayAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("balance", 50f);
        chooseType(Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get(), 1);

        WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.account_input)).setText("me@example.com");
        type((EditText) again.findViewById(R.id.withdraw_amount_input), "10");
        again.findViewById(R.id.submit_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("元存入支付宝账号", ((TextView) confirm.findViewById(R.id.withdraw_type_name)).getText().toString());
    }

    private static void chooseType(WithdrawActivity activity, int which) {
        activity.findViewById(R.id.withdraw_type_selector).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(types);
        // The item is clicked on the dialog's list with a null view, at equal position and id.
        types.getListView().performItemClick(null, which, which);
    }

    /** Types like a keyboard: one character at a time at the cursor. */
    private static void type(EditText input, String text) {
        for (char ch : text.toCharArray()) {
            // The cursor is moved to the end before each insert, so every character is appended,
            // and Editable.insert passes each one through the field's input filters.
            input.setSelection(input.length());
            input.getText().insert(input.getSelectionEnd(), String.valueOf(ch));
        }
    }
}
