/*
 * Reaches the courier screen the way a user does: a waybill screen for waybill 101 loads, its
 * courier avatar is clicked, and the intent it starts builds CourierActivity. The test then checks
 * the loaded name, the working times and the like count. It taps like and checks the count both on
 * screen and in backend row 501 of couriers. It also checks that the clock runs only while the
 * screen is resumed.
 */
package la.dxxd.dxxd.ui;

import static la.dxxd.dxxd.TestSupport.idleMainUntil;
import static la.dxxd.dxxd.ui.WaybillActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import backend.Backend;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A courier, opened from a waybill's courier avatar: info with times, the clock, a like. */
@RunWith(AppTestRunner.class)
public class CourierActivityTest {

    @Test
    public void showsTheCourierAndLikesIt() {
        TestSupport.freshBackend();
        TestSupport.signIn("13900000005", "小明");
        WaybillActivity waybill = Robolectric.buildActivity(WaybillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaybillActivity.class)
                        .putExtra("waybill_id", 101L).putExtra("position", 0)).setup().get();
        // The avatar is clicked only after the courier data is bound, so the intent it starts
        // carries that courier.
        idleMainUntil(() -> "王师傅".equals(text(waybill, R.id.courier_name)), 20000);
        waybill.findViewById(R.id.courier_avatar).performClick();
        ActivityController<CourierActivity> c = Robolectric.buildActivity(CourierActivity.class,
                shadowOf(waybill).getNextStartedActivity()).setup();
        CourierActivity a = c.get();
        // The seeded courier has 12 likes, and the name is checked once they show.
        idleMainUntil(() -> "12".equals(text(a, R.id.likes_count)), 20000);
        assertEquals("王师傅", text(a, R.id.courier_name));
        // Each working period is shown on its own line, joined by a newline.
        assertEquals("09:00 - 12:00\n14:00 - 18:00", text(a, R.id.courier_times));
        assertTrue(CourierActivity.isVisible(a));  // the clock ticks

        a.findViewById(R.id.like_icon).performClick();
        // A single tap adds one like, and that like is written to the backend row as well.
        idleMainUntil(() -> "13".equals(text(a, R.id.likes_count)), 20000);
        assertEquals(13L, Backend.find("couriers", 501).num("courier_likes"));
        // Once liked, the icon shows the like_black drawable.
        assertEquals(R.drawable.like_black,
                shadowOf(((ImageView) a.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId());
        c.pause();
        assertFalse(CourierActivity.isVisible(a));  // and stops
    }
}
