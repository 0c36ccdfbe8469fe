/*
 * Covers signing in under Robolectric against the in-process Backend. That includes app start-up
 * and the launcher's choice between intro and main, sign-up with an SMS code, password sign-in, QQ
 * and WeChat sign-in through registered social accounts, and binding a phone and a campus. Tests
 * type into fields and click, then wait with idleMainUntil for the backend or the user
 * SharedPreferences to change, because requests finish in the background. The user preferences
 * file holds the token, user id and phone that the screens read. tearDown empties the process-wide
 * chat stores and resets both social accounts, so one test's state cannot reach the next.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Row;
import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.DxxdApplication;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.auth.CampusSuggestion;
import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;

/** Start, sign-up, sign-in (password, QQ, WeChat) and binding phone and campus. */
@RunWith(AppTestRunner.class)
public class SignInTest {
    /**
     * The Robolectric application, which the first test checks is DxxdApplication.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // the platform's media decoder, for the intro music
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        // the chat stores are process-wide: leave them empty for the next test
        RecentRecordsDBManager.getInstance(context).delete();
        ChatRecordsDBManager.getInstance(context).delete();
        // QQ and WeChat are reset to no bundle and no profile, so a later test starts with neither
        // account set up.
        UMSocialService.registerAccount(SHARE_MEDIA.QQ, null, null);
        UMSocialService.registerAccount(SHARE_MEDIA.WEIXIN, null, null);
    }

    @Test
    public void startSetsUpTheAppAndTheLauncherOpensIntroOrMain() {
        // Application start-up has already set up both image libraries before any activity runs.
        assertTrue(context instanceof DxxdApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(Fresco.getImagePipeline());
        // a tip from chat-6 to the open client chat-5 arrives as an award through MessageHandler
        AVIMClient.getInstance("chat-5").open(null);
        AVIMClient.getInstance("chat-6").createConversation(Collections.singletonList("chat-5"), null,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVException e) {
                        AVIMAwardMessage award = new AVIMAwardMessage();
                        award.setText("2.50");
                        conversation.sendMessage(award, null);
                    }
                });
        // Delivery is asynchronous, so the test waits for the store to get its first row.
        TestSupport.idleMainUntil(() -> !RecentRecordsDBManager.getInstance(context).query().isEmpty(), 5000);
        // An award is recorded with a fixed label and not with its amount text.
        assertEquals("[打赏]", RecentRecordsDBManager.getInstance(context).query().get(0).getContent());

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        // The launcher intent targets IntroActivity, and with no token stored the intro stays
        // open.
        assertFalse(start(IntroActivity.class, launch).isFinishing());
        TestSupport.signIn("13800000001", "Li");
        Activity intro = start(IntroActivity.class, launch);
        // Once a user is signed in, the intro finishes at once and forwards to MainActivity.
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());
        user().edit().clear().commit();
        // With the preferences cleared and the isLogout extra set, the intro stays open again.
        assertFalse(start(IntroActivity.class, new Intent(launch).putExtra("isLogout", true)).isFinishing());
    }

    @Test
    public void signUpOnTheIntroStoresTheToken() {
        Activity intro = start(IntroActivity.class, null);
        type(intro, R.id.intro_register_phone, "13800000002");
        intro.findViewById(R.id.intro_get_code).performClick();
        // The code is generated on the backend, and the test reads it from the smscodes table the
        // way a user would read it from the SMS.
        TestSupport.idleMainUntil(() -> Backend.find("smscodes", "phone", "13800000002") != null, 5000);
        type(intro, R.id.intro_register_code, Backend.find("smscodes", "phone", "13800000002").str("code"));
        type(intro, R.id.intro_register_password, "secret");
        type(intro, R.id.intro_register_nickname, "Wang");
        type(intro, R.id.intro_register_invitation, "A1");
        intro.findViewById(R.id.intro_register_button).performClick();
        // The token is saved when sign-up returns, so waiting on it waits on the request.
        TestSupport.idleMainUntil(() -> !user().getString("token", "").isEmpty(), 5000);

        Row row = Backend.find("users", "phone", "13800000002");
        assertEquals("Wang", row.str("nickname"));
        assertEquals("A1", row.str("invitation_code"));
        // The stored token and user id must match the row the backend created for the new phone.
        assertEquals(row.str("token"), user().getString("token", ""));
        assertEquals(row.num("id"), user().getLong("userid", 0));
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());
    }

    @Test
    public void passwordSignInOnTheIntroAndOnTheLoginScreen() {
        // The returned row is read after sign-in, so it holds the token the backend issued.
        Row row = Backend.addUser("13800000003", "secret", "Zhao");
        Activity intro = start(IntroActivity.class, null);
        type(intro, R.id.intro_login_phone, "13800000003");
        type(intro, R.id.intro_login_password, "secret");
        intro.findViewById(R.id.intro_login_button).performClick();
        TestSupport.idleMainUntil(() -> !user().getString("token", "").isEmpty(), 5000);
        assertEquals(row.str("token"), user().getString("token", ""));
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());

        // Clearing the preferences signs out locally, so a second intro stays open for the
        // login-screen path.
        user().edit().clear().commit();
        Activity intro2 = start(IntroActivity.class, null);
        intro2.findViewById(R.id.intro_to_login).performClick();
        Activity login = start(LoginActivity.class, next(intro2));
        type(login, R.id.login_phone, "13800000003");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();
        // peekNextStartedActivity waits without removing the intent, so next() below still gets
        // it.
        TestSupport.idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(row.str("token"), user().getString("token", ""));
        assertEquals(row.num("id"), user().getLong("userid", 0));
        // A successful login closes both the login screen and the intro that opened it.
        assertTrue(login.isFinishing() && intro2.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        Backend.addUser("13800000004", "secret", "Sun");
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, "13800000004");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.idleMainUntil(() -> snackbar(login) != null, 5000);
        // The server's message appears in a Snackbar, no token is saved, and no screen is started.
        assertEquals("手机号或密码错误", snackbar(login));
        assertEquals("", user().getString("token", ""));
        assertNull(next(login));
    }

    @Test
    public void qqSignInOfANewAccountGoesToBindingAndWeChatOfABoundOneToMain() {
        // The QQ account carries its openid in the auth bundle and its profile in the info map.
        UMSocialService.registerAccount(SHARE_MEDIA.QQ, bundle("openid", "qq-1"),
                info("screen_name", "QQ Li", "gender", "男", "profile_image_url", "https://api.example/q.png"));
        Activity login = start(LoginActivity.class, null);
        login.findViewById(R.id.login_qq).performClick();
        TestSupport.idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        assertEquals(BindPhoneActivity.class.getName(), next(login).getComponent().getClassName());
        Row qq = Backend.find("users", "openid", "qq-1");
        // A first QQ sign-in creates the user, stores the profile's gender value as male and saves
        // the new token before opening the binding screen.
        assertEquals("male", qq.str("gender"));
        assertEquals(qq.str("token"), user().getString("token", ""));

        // An existing WeChat user who already has a campus signs in straight to MainActivity.
        Backend.addUser("13800000005", null, "WX").with("platform", "wechat").with("openid", "wx-1").with("campus_id", 1);
        // WeChat passes an empty bundle; its openid travels inside the profile map instead.
        UMSocialService.registerAccount(SHARE_MEDIA.WEIXIN, new Bundle(),
                info("nickname", "WX", "sex", "2", "headimgurl", "https://api.example/w.png", "openid", "wx-1"));
        login.findViewById(R.id.login_wechat).performClick();
        TestSupport.idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(Backend.find("users", "openid", "wx-1").str("token"), user().getString("token", ""));
    }

    @Test
    public void registerWithWeChatShowsTheInfoFormAndWithABoundQqAccountSignsIn() {
        UMSocialService.registerAccount(SHARE_MEDIA.WEIXIN, new Bundle(),
                info("nickname", "New", "sex", "1", "headimgurl", "https://api.example/n.png", "openid", "wx-2"));
        Activity register = start(RegisterActivity.class, null);
        register.findViewById(R.id.register_wechat).performClick();
        TestSupport.idleMainUntil(() -> !user().getString("token", "").isEmpty(), 5000);
        // A new WeChat account on the register screen reveals the info form, filled with the
        // profile's nickname, after the token has been saved.
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_info_form).getVisibility());
        assertEquals("New", ((TextView) register.findViewById(R.id.register_nickname)).getText().toString());
        assertEquals(Backend.find("users", "openid", "wx-2").num("id"), user().getLong("userid", 0));
        register.findViewById(R.id.register_bind_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), next(register).getComponent().getClassName());

        // A QQ account that already has a campus signs in from the register screen and closes it.
        Backend.addUser("13800000006", null, "QQ").with("platform", "qq").with("openid", "qq-2").with("campus_id", 2);
        UMSocialService.registerAccount(SHARE_MEDIA.QQ, bundle("openid", "qq-2"),
                info("screen_name", "QQ", "gender", "女", "profile_image_url", "https://api.example/q.png"));
        register.findViewById(R.id.register_qq).performClick();
        TestSupport.idleMainUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 5000);
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void aFailedQqOrWeChatProfileFetchClosesTheWaitDialog() {
        UMSocialService.registerAccount(SHARE_MEDIA.QQ, bundle("openid", "qq-4"), null);  // no profile
        UMSocialService.registerAccount(SHARE_MEDIA.WEIXIN, new Bundle(), null);
        Activity login = start(LoginActivity.class, null);
        Activity register = start(RegisterActivity.class, null);
        // All four social buttons share one check: each must show a ProgressDialog and then
        // dismiss it when the profile fetch fails.
        for (View button : new View[]{login.findViewById(R.id.login_qq), login.findViewById(R.id.login_wechat),
                register.findViewById(R.id.register_qq), register.findViewById(R.id.register_wechat)}) {
            button.performClick();
            TestSupport.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 5000);
            // Running the remaining queued tasks lets the failure path close the dialog.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Reset so that the next button's wait sees its own dialog and not this one.
            ShadowDialog.reset();
        }
        // A failed fetch starts no screen from either activity.
        assertNull(next(login));
        assertNull(next(register));
    }

    @Test
    public void bindPhoneAndCampusOpensMainAndClosesTheSignInScreens() {
        Row row = Backend.addUser(null, null, "QQ");
        // A user with neither phone nor campus, signed in by storing the token the backend issued
        // for that row.
        user().edit().putString("token", Backend.signIn(row)).commit();
        // The login screen is started so the test can check that finishing the binding closes it
        // too.
        Activity login = start(LoginActivity.class, null);
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        bind.findViewById(R.id.bind_phone_select_campus).performClick();
        Activity select = start(SelectCampusActivity.class, next(bind));
        type(select, R.id.select_campus_input, "清华");
        RecyclerView list = (RecyclerView) select.findViewById(R.id.select_campus_list);
        // Waits for exactly one search result, and for the list to have created its row, since the
        // click needs that child view.
        TestSupport.idleMainUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 5000);
        list.getChildAt(0).performClick();
        // Choosing a campus finishes the search screen and fills the binding screen's campus
        // field.
        assertTrue(select.isFinishing());
        assertEquals("清华大学", ((EditText) bind.findViewById(R.id.bind_phone_campus)).getText().toString());

        type(bind, R.id.bind_phone_number, "13800000007");
        bind.findViewById(R.id.get_verify_code).performClick();
        // The code button disables itself as soon as it is clicked.
        assertFalse(bind.findViewById(R.id.get_verify_code).isEnabled());
        TestSupport.idleMainUntil(() -> Backend.find("smscodes", "phone", "13800000007") != null, 5000);
        type(bind, R.id.bind_phone_verify_code, Backend.find("smscodes", "phone", "13800000007").str("code"));
        // Submit is a menu action, so it is driven through onOptionsItemSelected with a
        // RoboMenuItem.
        bind.onOptionsItemSelected(new RoboMenuItem(R.id.bind_phone_submit));
        TestSupport.idleMainUntil(() -> bind.isFinishing(), 5000);

        // The backend row now has the bound phone and campus, and the phone is also saved in the
        // user preferences.
        assertEquals("13800000007", row.str("phone"));
        assertEquals("清华大学", row.str("campus_name"));
        assertEquals("13800000007", user().getString("phone", ""));
        assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
        // Finishing the binding closes the login screen started earlier as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void theChosenCampusOutlivesARecreatedBindingScreen() {
        Row row = Backend.addUser(null, null, "QQ");
        user().edit().putString("token", Backend.signIn(row)).commit();
        ActivityController<BindPhoneActivity> c = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        CampusSuggestion campus = new CampusSuggestion();
        campus.setId(2);
        campus.setName("清华大学");
        c.get().onEventMainThread(new Event.SelectCampusEvent(campus));  // what SelectCampusActivity posts
        type(c.get(), R.id.bind_phone_number, "13800000009");
        c.get().findViewById(R.id.get_verify_code).performClick();
        TestSupport.idleMainUntil(() -> Backend.find("smscodes", "phone", "13800000009") != null, 5000);
        type(c.get(), R.id.bind_phone_verify_code, Backend.find("smscodes", "phone", "13800000009").str("code"));

        c.recreate();  // e.g. turned; the campus field keeps its text
        BindPhoneActivity bind = c.get();
        assertEquals("清华大学", ((EditText) bind.findViewById(R.id.bind_phone_campus)).getText().toString());
        // Submitting from the recreated instance still sends the campus chosen before recreation.
        bind.onOptionsItemSelected(new RoboMenuItem(R.id.bind_phone_submit));
        TestSupport.idleMainUntil(() -> bind.isFinishing(), 5000);
        assertEquals("清华大学", row.str("campus_name"));
    }

    @Test
    public void bindingWithAWrongCodeIsRefused() {
        Row row = Backend.addUser(null, null, "QQ");
        user().edit().putString("token", Backend.signIn(row)).commit();
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        la.dxxd.dxxd.models.auth.CampusSuggestion campus = new la.dxxd.dxxd.models.auth.CampusSuggestion();
        campus.setId(1);
        campus.setName("北京大学");
        bind.onEventMainThread(new la.dxxd.dxxd.models.Event.SelectCampusEvent(campus));
        type(bind, R.id.bind_phone_number, "13800000008");
        type(bind, R.id.bind_phone_verify_code, "000000");
        // The code was never issued, so the server refuses the binding.
        bind.onOptionsItemSelected(new RoboMenuItem(R.id.bind_phone_submit));
        TestSupport.idleMainUntil(() -> snackbar(bind) != null, 5000);
        assertEquals("验证码错误", snackbar(bind));
        // The row keeps no phone, and the screen stays open showing the server's message.
        assertNull(row.get("phone"));
        assertFalse(bind.isFinishing());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Controllers are not kept here, so activities started by this helper are never paused or
        // destroyed.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // The returned intent is removed from the queue; null means nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the Snackbar shown on the screen, or null. */
    private static String snackbar(Activity activity) {
        // Looks up the Snackbar's text view by the design library's id across the whole window;
        // null means no Snackbar is showing.
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private SharedPreferences user() {
        // The preferences file where sign-in stores the token, user id and phone.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private static Map<String, Object> info(String... keysAndValues) {
        Map<String, Object> info = new HashMap<>();
        // Pairs consecutive arguments as key and value; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            info.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return info;
    }
}
