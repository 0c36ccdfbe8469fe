/*
 * Drives the waybill detail screen as opened from the inbox list in MainActivity. setUp waits for
 * the three inbox rows and lays the list out so that its rows exist as child views. openRow clicks
 * a row and builds WaybillActivity from the Intent the click sends. The tests then poll for fields
 * filled by asynchronous loads and check both the screen and the backend rows. The static helpers
 * layout, text and snackbar are package-visible and are also used by TrackingTest.
 */
package la.dxxd.dxxd.ui;

import static la.dxxd.dxxd.TestSupport.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import com.fortysevendeg.swipelistview.SwipeListView;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** One waybill, opened from an inbox row: its courier, pick-up, contact and help. */
@RunWith(AppTestRunner.class)
public class WaybillActivityTest {

    private MainActivity main;
    private SwipeListView list;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signIn("13900000005", "小明");
        // STATUS_TYPE is static and survives between tests in one process, so it is reset to show
        // every status and make the three-row count hold.
        NotifyFragment.STATUS_TYPE = NotifyFragment.STATUS_FILTER_ALL;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (SwipeListView) main.findViewById(R.id.fragment_notify_list);
        idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20000);
        // A ListView creates its child views only during layout, so without this pass getChildAt
        // would return null.
        layout(list);
    }

    @Test
    public void showsTheWaybillMarksItPickedAndContactsTheCourier() {
        ActivityController<WaybillActivity> c = openRow(0);
        WaybillActivity a = c.get();
        idleMainUntil(() -> "王师傅".equals(text(a, R.id.courier_name)), 20000);
        assertEquals("顺丰速运", text(a, R.id.toolbar_title));
        assertEquals("\t\t\t\t您的快递已到达南门快递点，请凭取件码 3021 领取", text(a, R.id.notify_message));

        a.findViewById(R.id.pick_button).performClick();
        // The pick button turning disabled is the sign that the request returned, and only then is
        // the backend row checked for picked.
        idleMainUntil(() -> !a.findViewById(R.id.pick_button).isEnabled(), 20000);
        assertEquals(true, Backend.find("waybills", 101).get("picked"));

        a.findViewById(R.id.call_button).performClick();
        // Call and SMS both use the courier's number, as tel: and smsto: URIs.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000501", call.getDataString());
        a.findViewById(R.id.sms_button).performClick();
        assertEquals("smsto:13700000501", shadowOf(a).getNextStartedActivity().getDataString());

        c.pause().stop().destroy();  // the inbox row follows (UpdateWaybillEvent)
        // A fresh layout rebinds the row view from the updated adapter data before the icon is
        // read.
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.icon_picked).getVisibility());
    }

    @Test
    public void anUnknownWaybillShowsTheErrorAndLeavesTheInboxRowAlone() {
        Backend.table("waybills").remove(Backend.find("waybills", 101));  // gone from the server
        ActivityController<WaybillActivity> c = openRow(0);
        idleMainUntil(() -> "服务器异常".equals(snackbar(c.get())), 20000);
        c.pause().stop().destroy();
        assertNotNull(list.getAdapter().getItem(0));
    }

    @Test
    public void withoutALoadedWaybillTapsAndScrollsDoNothing() {
        Backend.table("waybills").remove(Backend.find("waybills", 101));
        ActivityController<WaybillActivity> c = openRow(0);
        WaybillActivity a = c.get();
        idleMainUntil(() -> "服务器异常".equals(snackbar(a)), 20000);
        // None of these five controls may start anything while no waybill is loaded.
        for (int id : new int[]{R.id.call_button, R.id.sms_button, R.id.courier_avatar, R.id.help_button, R.id.pick_button}) {
            a.findViewById(id).performClick();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.helper_tip_layout).performClick();  // the helpers' list needs no waybill
        assertEquals(HelperActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A fixed 200-pixel-high layout gives the page a viewport, and reading back 100 shows
        // scrolling still works with no data loaded.
        View page = a.findViewById(R.id.waybill_scroll);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 200);
        page.scrollTo(0, 100);
        assertEquals(100, page.getScrollY());
    }

    @Test
    public void asksForHelpWithAMessageAndCancelsIt() {
        ActivityController<WaybillActivity> c = openRow(2);
        WaybillActivity a = c.get();
        idleMainUntil(() -> text(a, R.id.helper_tip).startsWith("有2位"), 20000);

        a.findViewById(R.id.help_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.message_input)).setText("帮我拿一下");
        // The counter shows characters typed over a limit of 50, and the five-character message
        // gives 5/50.
        assertEquals("5/50", ((TextView) dialog.findViewById(R.id.message_counter)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> text(a, R.id.helper_tip).startsWith("有3位"), 20000);
        assertEquals("取消帮拿", text(a, R.id.help_button));
        // This Row is fetched once and read again after the cancel, so the later status check
        // relies on the backend updating that same row in place.
        Row help = Backend.find("help_requests", "waybill_id", 103);
        assertEquals("帮我拿一下", help.str("message"));

        a.findViewById(R.id.help_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> text(a, R.id.helper_tip).startsWith("有2位"), 20000);
        assertEquals("求帮拿", text(a, R.id.help_button));
        assertEquals("finished", help.str("status"));
    }

    /** Taps the row's front view as a user does and starts the screen with the Intent it sends. */
    private ActivityController<WaybillActivity> openRow(int position) {
        // The front view is taken to be the row's last child.
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        row.getChildAt(row.getChildCount() - 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The default of -1 makes a missing position extra fail instead of matching row zero.
        assertEquals(position, intent.getIntExtra("position", -1));
        // The controller is returned rather than the activity so that tests can pause, stop and
        // destroy the screen.
        return Robolectric.buildActivity(WaybillActivity.class, intent).setup();
    }

    static void layout(View v) {
        // Exact 1080 by 1920 measure specs give every view here the same fixed screen size.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity a) {
        // Looks up the design library's snackbar text view in the decor view. It returns null
        // while no snackbar is shown, so polling with a constant's equals never throws.
        View v = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
