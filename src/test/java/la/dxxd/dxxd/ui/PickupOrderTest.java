/*
 * Drives the pickup-order screens end to end under Robolectric against the in-process Backend.
 * Each test signs a user into a fresh backend. It starts activities through start(), which records
 * their controllers so tearDown can wind them down, and it follows each screen into the next by
 * building that screen from the intent next() pops. Orders are either seeded with seedOrder or
 * created through the form, then read back from Backend.table to check what the screens sent.
 * loaded() waits for the list's asynchronous fetch before rows are touched. Saved customers are a
 * JSON string in SharedPreferences that saveCustomers writes and that the form and customer list
 * read and rewrite.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The pickup hub, the order form and its child screens, the order list and detail. */
@RunWith(AppTestRunner.class)
public class PickupOrderTest {
    /**
     * Controllers of every activity made by start(), in start order, kept so tearDown can take
     * each through pause, stop and destroy before the next test runs.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The signed-in user's backend row. Tests compare its id with the user_id of orders, and edit
     * its token in place to make later requests fail.
     */
    private Row user;

    @Before
    public void setUp() {
        // The order counts and Backend.table("orders").get(0) below rely on there being no orders
        // from other tests at this point.
        TestSupport.freshBackend();
        user = TestSupport.signIn("13800138000", "小王");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();  // unregisters from EventBus
    }

    @Test
    public void hubOpensTheOrderFormAndTheOrderList() {
        ServicePickupActivity hub = start(ServicePickupActivity.class, null);
        View makeCard = hub.findViewById(R.id.make_order_cardview);
        assertEquals("我要下单", ((TextView) makeCard.findViewById(R.id.item_text)).getText().toString());
        // A click only records the started intent. next() removes it, so the second check sees the
        // list's intent and not the form's.
        makeCard.performClick();
        assertEquals(ServicePickupMakeOrderActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.make_order_list_cardview).performClick();
        assertEquals(ServicePickupOrderListActivity.class.getName(), next(hub).getComponent().getClassName());
        // The toolbar's navigation button has no id and is found by type; clicking it is expected
        // to finish the hub itself.
        navButton(hub).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void makesACashOrderFromTheEmptyListThroughTheFormAndItsChildScreens() {
        ServicePickupOrderListActivity list = start(ServicePickupOrderListActivity.class, null);
        // The list fetches in the background. Waiting until the customer.my_orders call shows up
        // in the backend log keeps the empty-state check from racing the request.
        TestSupport.idleMainUntil(() -> Backend.log().contains("customer.my_orders"), 10000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_imageview).getVisibility());
        list.findViewById(R.id.to_neworder_button).performClick();
        // The form is built from the exact intent the list fired, so it sees whatever extras the
        // list passed.
        ServicePickupMakeOrderActivity form = start(ServicePickupMakeOrderActivity.class, next(list));
        // no saved customer yet: the add screen opens
        form.findViewById(R.id.service_pickup_select_customer_textview).performClick();
        Activity add = start(ServicePickupMakeOrderCustomerDetailActivity.class, next(form));
        // The add screen comes pre-filled with the signed-in user's phone, so only the name and
        // address are typed.
        assertEquals("13800138000", text(add, R.id.telephone_edittext));
        ((EditText) add.findViewById(R.id.name_edittext)).setText("小王");
        ((EditText) add.findViewById(R.id.address_edittext)).setText("7栋302");
        // Confirming finishes the add screen, and the recipient label on the still-running form
        // updates without restarting the form.
        shadowOf(add).clickMenuItem(R.id.menu_confirm);
        assertTrue(add.isFinishing());
        assertEquals("收件人：小王", text(form, R.id.service_pickup_name_textview));
        // pickup address dialog
        form.findViewById(R.id.service_pickup_address_edittext).performClick();
        // Clicking the pickup address field opens a dialog rather than taking typed text; the
        // latest dialog is the one just shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pickup_address_dialog_edittext)).setText("南门驿站");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // time: the custom option shows its input
        form.findViewById(R.id.service_pickup_time_textview).performClick();
        Activity time = start(ServicePickupMakeOrderSelectTimeActivity.class, next(form));
        // The custom time input starts INVISIBLE, not GONE, and is shown only once the other-time
        // option is checked.
        assertEquals(View.INVISIBLE, time.findViewById(R.id.time_container).getVisibility());
        ((RadioButton) time.findViewById(R.id.time_other)).setChecked(true);
        assertEquals(View.VISIBLE, time.findViewById(R.id.time_container).getVisibility());
        ((EditText) time.findViewById(R.id.time_input)).setText("今晚8点");
        shadowOf(time).clickMenuItem(R.id.menu_selecttime_confirm);
        assertEquals("今晚8点", text(form, R.id.service_pickup_time_textview));
        assertFalse(form.findViewById(R.id.service_pickup_expresscompany_textview).isFocusable());  // picked, never typed
        pickCompany(form);
        form.findViewById(R.id.size_large_radiobutton).performClick();
        // Picking the large size sets the fee to 4.0. The Alipay test below picks no size and gets
        // a stored amount of 2.0.
        assertEquals("代取费用：4.0元", text(form, R.id.service_pickup_price_textview));
        assertTrue(form.findViewById(R.id.order_made_confirm_button).isEnabled());
        form.findViewById(R.id.order_made_confirm_button).performClick();
        // order_after_pay submits the order as cash, without going through PayTask, and lets the
        // form finish once the server accepts it.
        form.findViewById(R.id.order_after_pay).performClick();
        TestSupport.idleMainUntil(form::isFinishing, 10000);
        loaded(list, 1);  // the list reloads on the new order
        assertEquals(View.GONE, list.findViewById(R.id.empty_imageview).getVisibility());
        // The backend held no orders before, so the new order is at index 0.
        Row order = Backend.table("orders").get(0);
        assertEquals(user.num("id"), order.num("user_id"));
        assertEquals("established", order.str("last_status"));
        // Joining the stored fields into one string checks every value the form sent in a single
        // assertion, and a mismatch prints the whole order at once.
        assertEquals("小王 13800138000 7栋302 南门驿站 large 4.0 cash 顺丰速运", order.str("name") + " " + order.str("phone") + " "
                + order.str("deliver_address") + " " + order.str("pickup_address") + " " + order.str("size") + " "
                + order.str("amount") + " " + order.str("payment_type") + " " + order.str("logistics_name"));
    }

    @Test
    public void alipayOrderLeftUnpaidStaysWaitingAndTheFormShowsTheFailure() {
        // A saved customer marked select true preloads the recipient, so the form needs only a
        // pickup address and a company.
        saveCustomers("[{\"name\":\"小王\",\"telephone\":\"13800138000\",\"address\":\"7栋302\",\"select\":true}]");
        ServicePickupMakeOrderActivity form = start(ServicePickupMakeOrderActivity.class, null);
        ((EditText) form.findViewById(R.id.service_pickup_address_edittext)).setText("南门驿站");
        pickCompany(form);
        form.findViewById(R.id.order_made_confirm_button).performClick();
        // order_now_pay creates the order and hands its id to PayTask. The result is not a
        // success, so the form shows the failure toast and stays open.
        form.findViewById(R.id.order_now_pay).performClick();
        TestSupport.idleMainUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Row order = Backend.table("orders").get(0);
        assertEquals("waiting", order.str("last_status"));
        // No size was picked, so the amount is the form's default fee.
        assertEquals("2.0", order.str("amount"));
        // The pay info carries the new order's id as a quoted out_trade_no, which ties the Alipay
        // request to the backend row.
        assertTrue(PayTask.getLastPayInfo().contains("out_trade_no=\"" + order.num("id") + "\""));
        assertFalse(form.isFinishing());
    }

    @Test
    public void submittingWithoutACustomerShowsTheServersRefusal() {
        ServicePickupMakeOrderActivity form = start(ServicePickupMakeOrderActivity.class, null);
        ((EditText) form.findViewById(R.id.service_pickup_phone_edittext)).setText("13800138000");
        ((EditText) form.findViewById(R.id.service_pickup_address_edittext)).setText("南门驿站");
        form.findViewById(R.id.order_made_confirm_button).performClick();  // no company yet: the picker opens
        assertEquals(ExpressCompanyActivity.class.getName(), next(form).getComponent().getClassName());
        pickCompany(form);
        form.findViewById(R.id.order_made_confirm_button).performClick();
        form.findViewById(R.id.order_after_pay).performClick();
        // Only a phone was given and no recipient name, so the server refuses the order and the
        // form shows its message as is. shows() searches the whole window, so a Snackbar counts.
        TestSupport.idleMainUntil(() -> shows(form, "missing parameter name"), 10000);
        // A refused order leaves no row behind.
        assertTrue(Backend.table("orders").isEmpty());
        // the token has expired meanwhile: the company picker shows the refusal and stays
        user.put("token", "expired");
        form.findViewById(R.id.service_pickup_expresscompany_layout).performClick();
        ExpressCompanyActivity screen = start(ExpressCompanyActivity.class, next(form));
        TestSupport.idleMainUntil(() -> shows(screen, "抱歉，由于网络原因暂时无法获取数据，请稍后重试"), 10000);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void customerListSelectsDeletesAndAddsSavedCustomers() {
        // The second customer is stored with select false, so the form starts on the first one.
        saveCustomers("[{\"name\":\"小王\",\"telephone\":\"1\",\"address\":\"7栋\",\"select\":true},"
                + "{\"name\":\"小李\",\"telephone\":\"2\",\"address\":\"8栋\",\"select\":false}]");
        ServicePickupMakeOrderActivity form = start(ServicePickupMakeOrderActivity.class, null);
        assertEquals("收件人：小王", text(form, R.id.service_pickup_name_textview));
        form.findViewById(R.id.service_pickup_select_customer_textview).performClick();
        ServicePickupMakeOrderCustomerDetailListActivity list =
                start(ServicePickupMakeOrderCustomerDetailListActivity.class, next(form));
        com.baoyz.swipemenulistview.SwipeMenuListView rows =
                (com.baoyz.swipemenulistview.SwipeMenuListView) list.findViewById(R.id.customer_list);
        // The list is not attached to a real window. Rows exist only after a measure and layout
        // pass, and the swipe-menu click needs them.
        layout(rows);
        assertTrue(rows.performMenuItemClick(0, 0));  // deleting the selected one clears the form
        assertEquals("收件人：", text(form, R.id.service_pickup_name_textview));
        // The menu item opens the add screen from the list itself; the new customer gets the
        // signed-in phone.
        shadowOf(list).clickMenuItem(R.id.menu_add);
        Activity add = start(ServicePickupMakeOrderCustomerDetailActivity.class, next(list));
        ((EditText) add.findViewById(R.id.name_edittext)).setText("小张");
        ((EditText) add.findViewById(R.id.address_edittext)).setText("9栋");
        shadowOf(add).clickMenuItem(R.id.menu_confirm);
        // The list changed after the add screen confirmed, so it is laid out again before its
        // children are read.
        layout(rows);
        // Two rows: the remaining unselected customer and the one just added.
        assertEquals(2, rows.getCount());
        // Clicking the new row selects it, finishes the list screen and sets the form's recipient.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals("收件人：小张", text(form, R.id.service_pickup_name_textview));
        // The stored JSON keeps list order, drops the deleted customer, and marks only the chosen
        // one with select true.
        assertEquals("[{\"name\":\"小李\",\"telephone\":\"2\",\"address\":\"8栋\",\"select\":false},"
                + "{\"name\":\"小张\",\"telephone\":\"13800138000\",\"address\":\"9栋\",\"select\":true}]",
                customerPrefs().getString("list", ""));
    }

    @Test
    public void listShowsOnlyTheUsersOrdersAndCancellingOneFromItsDetailRemovesIt() {
        // Three of this user's orders and one owned by another user. The list must show two, so
        // both the cancelled order and the foreign one are left out.
        seedOrder("established", "cash");
        seedOrder("cancelled", "cash");
        // The signed-in id plus one guarantees an order owned by someone else.
        Backend.insert("orders", new Row().with("user_id", user.num("id") + 1).with("last_status", "waiting"));
        Row waiting = seedOrder("waiting", "alipay");
        ServicePickupOrderListActivity list = start(ServicePickupOrderListActivity.class, null);
        // Rows come back in reverse insertion order: the last seeded order, the waiting one, sits
        // at position 0.
        RecyclerView rows = loaded(list, 2);
        assertEquals(View.GONE, list.findViewById(R.id.empty_imageview).getVisibility());
        assertEquals("等待支付", text(rows.getChildAt(0), R.id.txt_status));
        assertEquals("下单成功", text(rows.getChildAt(1), R.id.txt_status));
        ServicePickupOrderDetailActivity detail = open(list, rows, 0);
        // The waiting order offers the pay button, and cancelling hides it again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_pay_button).getVisibility());
        detail.findViewById(R.id.order_cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleMainUntil(() -> "订单已取消".equals(text(detail, R.id.order_status)), 10000);
        // The row returned by seedOrder reflects the backend's later changes, so the cancellation
        // can be read from it directly.
        assertEquals("cancelled", waiting.str("last_status"));
        assertEquals(View.GONE, detail.findViewById(R.id.order_pay_button).getVisibility());
        // The list drops the cancelled order while the detail screen is still open over it.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void cancellingAnOrderAPostmanHasTakenMeanwhileIsRefused() {
        Row order = seedOrder("established", "cash");
        ServicePickupOrderListActivity list = start(ServicePickupOrderListActivity.class, null);
        ServicePickupOrderDetailActivity detail = open(list, loaded(list, 1), 0);
        // The status changes on the backend after the detail screen has loaded. The screen still
        // offers cancel, and only the server refuses it.
        order.put("last_status", "accepted");
        detail.findViewById(R.id.order_cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleMainUntil(() -> shows(detail, "订单已被接单，不能取消"), 10000);
        assertEquals("accepted", order.str("last_status"));
        // After the refusal the cancel button stays, and the list still holds the order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_cancel_button).getVisibility());
        assertEquals(1, list.getOrderList(list).size());
    }

    @Test
    public void confirmsADeliveredOrderAndReachesItsPostman() {
        // A delivered order gets a status history running from waiting to delivered, plus the
        // postman fields that make the postman block appear.
        Row order = seedOrder("delivered", "cash");
        ServicePickupOrderListActivity list = start(ServicePickupOrderListActivity.class, null);
        RecyclerView rows = loaded(list, 1);
        assertEquals("代取员：老李", text(rows.getChildAt(0), R.id.txt_alias));
        ServicePickupOrderDetailActivity detail = open(list, rows, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.postman).getVisibility());
        detail.findViewById(R.id.sms_button).performClick();
        // The SMS intent targets the postman's phone taken from the order.
        assertEquals("smsto:13900000000", next(detail).getDataString());
        detail.findViewById(R.id.call_button).performClick();
        Intent call = next(detail);
        // ACTION_CALL dials the postman directly rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL + " tel:13900000000", call.getAction() + " " + call.getDataString());
        detail.findViewById(R.id.order_confirm_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button hides only after the backend accepts completion, so waiting on it
        // waits on the request.
        TestSupport.idleMainUntil(() -> detail.findViewById(R.id.order_confirm_button).getVisibility() == View.GONE, 10000);
        assertEquals("completed", order.str("last_status"));
        // The list's in-memory copy of the order is updated as well, not just the detail screen.
        assertEquals("completed", list.getOrderList(list).get(0).getLast_status());
    }

    @Test
    public void payingAWaitingOrderThatAlipayLeavesUnpaidShowsTheFailure() {
        Row order = seedOrder("waiting", "alipay");
        ServicePickupOrderListActivity list = start(ServicePickupOrderListActivity.class, null);
        ServicePickupOrderDetailActivity detail = open(list, loaded(list, 1), 0);
        detail.findViewById(R.id.order_pay_button).performClick();
        TestSupport.idleMainUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Paying from the detail screen sends the existing order's id as out_trade_no. The failed
        // result leaves the status at waiting and keeps the screen open.
        assertTrue(PayTask.getLastPayInfo().contains("out_trade_no=\"" + order.num("id") + "\""));
        assertEquals("waiting", order.str("last_status"));
        assertFalse(detail.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the full create-to-resume lifecycle, so views and any start-up requests
        // exist before the test touches them. A null intent gives the activity a default launch
        // intent.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so tearDown destroys this activity after the test.
        started.add(c);
        return c.get();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns. Each call yields the next launch
        // in order, and null once none remain.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Picks the first company (顺丰速运, id 1) on the express-company screen. */
    private void pickCompany(ServicePickupMakeOrderActivity form) {
        form.findViewById(R.id.service_pickup_expresscompany_layout).performClick();
        ExpressCompanyActivity screen = start(ExpressCompanyActivity.class, next(form));
        StickyListHeadersListView companies = (StickyListHeadersListView) screen.findViewById(R.id.lv_express_company);
        // The company list loads in the background, and the test waits until the adapter is in
        // place before clicking.
        TestSupport.idleMainUntil(() -> companies.getAdapter() != null, 10000);
        // Position 0 of the underlying ListView is the first company; no item view is passed.
        companies.getWrappedList().performItemClick(null, 0, 0);
        assertEquals("顺丰速运", text(form, R.id.service_pickup_expresscompany_textview));
    }

    /**
     * The status history is every step of the flow up to and including the given status, one
     * minute apart. The top-level fields are filled the same way whatever the status.
     */
    private Row seedOrder(String status, String payment) {
        List<Row> statuses = new ArrayList<>();
        String flow = "waiting established accepted picked delivered";
        // For established, indexOf is 8 and adding its length of 11 gives 19, which keeps "waiting
        // established" as two entries. For cancelled, which is not in the flow, -1 plus 9 gives 8,
        // which keeps "waiting " and so one entry.
        for (String s : flow.substring(0, flow.indexOf(status) + status.length()).split(" ")) {
            // The minute digit is the number of entries so far, so the timestamps rise one minute
            // per step. A single digit is enough because the flow has five steps.
            statuses.add(new Row().with("status", s).with("created_at", "2026-12-16T09:0" + statuses.size() + ":00"));
        }
        return Backend.insert("orders", new Row().with("user_id", user.num("id")).with("logistics_id", 1)
                .with("logistics_name", "顺丰速运").with("logistics_logo_url", "https://api.example/files/sf.png")
                .with("name", "小王").with("phone", "13800138000").with("amount", 2.0).with("size", "small")
                .with("payment_type", payment).with("pickup_address", "南门驿站").with("deliver_address", "7栋302")
                .with("memo", "").with("created_at", "2026-12-16T09:00:00").with("last_status", status)
                .with("statuses", statuses).with("postman_name", "老李").with("postman_phone", "13900000000")
                .with("postman_avatar_url", "https://api.example/files/li.png"));
    }

    /**
     * Waits until the adapter holds the expected count, then lays the RecyclerView out so that
     * getChildAt returns row views, which it does not do before layout.
     */
    private RecyclerView loaded(ServicePickupOrderListActivity list, int count) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.order_list);
        TestSupport.idleMainUntil(() -> rows.getAdapter().getItemCount() == count, 10000);
        layout(rows);
        return rows;
    }

    private ServicePickupOrderDetailActivity open(ServicePickupOrderListActivity list, RecyclerView rows, int position) {
        rows.getChildAt(position).performClick();
        Intent intent = next(list);
        // The clicked row must pass its position in the position extra; -1 means the extra is
        // missing.
        assertEquals(position, intent.getIntExtra("position", -1));
        return start(ServicePickupOrderDetailActivity.class, intent);
    }

    private static void saveCustomers(String json) {
        // commit writes synchronously, so an activity started right after reads the new list.
        customerPrefs().edit().putString("list", json).commit();
    }

    private static android.content.SharedPreferences customerPrefs() {
        // The preferences file whose list key holds the saved customers as JSON.
        return RuntimeEnvironment.getApplication().getSharedPreferences("makeordercustomerdetaillist", Context.MODE_PRIVATE);
    }

    private static void layout(View v) {
        // Measures the view at a fixed 480 by 1600 pixels and lays it out there, so views that are
        // not attached to a window still create and place their children.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ImageButton navButton(Activity a) {
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as the navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        // Thrown when the toolbar has no ImageButton child at all.
        throw new AssertionError("no navigation button");
    }

    /** Whether a TextView in the activity's window (a Snackbar's too) shows this text. */
    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // A depth-first search that stops at the first TextView whose whole text equals the given
        // string; partial matches do not count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
