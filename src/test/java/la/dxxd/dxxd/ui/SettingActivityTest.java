/*
 * Exercises SettingActivity under Robolectric. Logging out, from a settings screen opened by
 * MainActivity, must wipe stored courier lookups and the saved token, finish the main screen and
 * start IntroActivity flagged as a logout. The other test covers clearing the cache and the links
 * to the about and feedback pages. setUp gives each test a fresh backend and a signed-in user, so
 * logout has a token to remove.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.courier.QueryedCourier;
import la.dxxd.dxxd.utils.ExpressQueryDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        TestSupport.signIn("13800000001", "alice");
    }

    @Test
    public void logoutFromMainScreenClearsEverythingAndReturnsToIntro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_settings_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();

        // A lookup is stored first, so the empty query after logout shows a deletion rather than a
        // store that was never filled.
        QueryedCourier lookup = new QueryedCourier();
        lookup.setExpressName("顺丰");
        lookup.setCourierNum("123");
        ExpressQueryDBManager.getInstance(setting).insert(lookup);

        setting.findViewById(R.id.log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout completes after the dialog's positive button in the background, so the test waits
        // for the screen to finish.
        TestSupport.idleMainUntil(setting::isFinishing, 5000);

        assertTrue(ExpressQueryDBManager.getInstance(setting).query().isEmpty());
        SharedPreferences user = setting.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertFalse(user.contains("token"));
        // The main screen was started separately, yet logging out must finish it too.
        assertTrue(main.isFinishing());
        Intent intro = shadowOf(setting).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getBooleanExtra("isLogout", false));
    }

    @Test
    public void opensAboutAndFeedbackPagesAndClearsCache() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.clear_cache).performClick();
        // Idling the main looper for a second lets the delayed success message appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(PersonalFragmentTest.hasText(setting, "清除缓存成功!"));

        setting.findViewById(R.id.about_us).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.user_feedback).performClick();
        Intent feedback = shadowOf(setting).getNextStartedActivity();
        // The feedback page is opened as a URL in the intent's data, with its title in the from
        // extra, the same pair SendPackageActivityTest passes.
        assertEquals("http://static.parcel.example/app/feedback.html", feedback.getDataString());
        assertEquals("意见反馈", feedback.getStringExtra("from"));
    }
}
