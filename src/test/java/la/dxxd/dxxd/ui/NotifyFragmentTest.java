/*
 * Tests the waybill inbox on page 0 of the main screen: filter buttons, picking and deleting from
 * a row's swipe-revealed back view, pull-to-refresh, and the header icon shown when the list is
 * empty. setUp resets the static filter, builds the main screen and waits for three rows.
 * waitForRows is the sync point after every action: it waits for the adapter count and for
 * refreshing to stop, then lets a frame pass. swipeLeftByFinger sends a real touch sequence
 * through the decor view, so the swipe list and the view pager both see it.
 */
package la.dxxd.dxxd.ui;

import static la.dxxd.dxxd.TestSupport.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import com.fortysevendeg.swipelistview.SwipeListView;

import java.time.Duration;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The waybill inbox, page 0 of the main screen. */
@RunWith(AppTestRunner.class)
public class NotifyFragmentTest {

    private MainActivity main;
    private SwipeListView list;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signIn("13900000005", "小明");
        // STATUS_TYPE is static and keeps whatever value an earlier test left. Resetting it to
        // "all" is what lets setUp expect three rows.
        NotifyFragment.STATUS_TYPE = NotifyFragment.STATUS_FILTER_ALL;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (SwipeListView) main.findViewById(R.id.fragment_notify_list);
        waitForRows(3);
    }

    @Test
    public void filtersRefreshesAndPicksAndDeletesFromTheRowBackView() {
        // The unpicked filter drops the list from three rows to two.
        main.findViewById(R.id.notify_filter_unpick).performClick();
        waitForRows(2);
        // openAnimate(0) reveals the first row's back view, where the pick button sits.
        list.openAnimate(0);
        list.getChildAt(0).findViewById(R.id.notify_pick_layout).performClick();
        waitForRows(1);
        // The picked row is waybill 101, so 101 was the first unpicked row.
        assertEquals(true, Backend.find("waybills", 101).get("picked"));

        // The change is made only in the backend, so the list reflects it only after the refresh
        // below.
        Backend.find("waybills", 103).put("picked", true);  // picked meanwhile on the counter
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotifyFragment) ((NotifyFragment) f).onRefresh();  // pull to refresh
        }
        waitForRows(0);
        // With zero rows, the header icon is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.notify_header_icon).getVisibility());

        main.findViewById(R.id.notify_filter_all).performClick();
        waitForRows(3);
        swipeLeftByFinger(list.getChildAt(1));  // the back view opens and the main page stays
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        // The expected offset is -200dp in pixels: at density 1.0 that is -200, with a tolerance
        // of 1 pixel.
        assertEquals(-200 * main.getResources().getDisplayMetrics().density,  // the reveal NotifyResponseListener sets
                ((ViewGroup) list.getChildAt(1)).getChildAt(1).getTranslationX(), 1);
        // Deleting child 1 removes waybill 102, leaving two rows and hiding the icon again.
        list.getChildAt(1).findViewById(R.id.notify_delete_layout).performClick();
        waitForRows(2);
        assertNull(Backend.find("waybills", 102));
        assertEquals(View.GONE, main.findViewById(R.id.notify_header_icon).getVisibility());
    }

    private void waitForRows(int n) {
        // Requires an adapter, exactly n rows and no refresh in progress, with a limit of 20000.
        idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && !refreshing(), 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // a frame lays the rows out
    }

    /** A finger drag from the row's middle to its left, as touch events dispatched to the window. */
    private void swipeLeftByFinger(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag runs along the row's vertical centre.
        float y = at[1] + row.getHeight() / 2f;
        // Starts 60% of the way across the row. Ten steps of 5% of the width each end at 10%, so a
        // 200-pixel row goes from 120 to 20.
        float fromX = at[0] + row.getWidth() * 0.6f;
        long downTime = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        for (int step = 0; step <= 10; step++) {
            // Step 0 is the finger down, step 10 the finger up, and steps 1 to 9 are moves, each
            // 10 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(downTime, downTime + step * 10, action, fromX - step * row.getWidth() * 0.05f, y, 0);
            window.dispatchTouchEvent(event);
            // Each event is returned to the MotionEvent pool after dispatch.
            event.recycle();
        }
        // One second of main-looper time lets the reveal animation finish before the offset is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean refreshing() {
        // True while the swipe-refresh spinner is showing. waitForRows treats that as not settled
        // yet.
        return ((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.fragment_notify_refresh)).isRefreshing();
    }
}
