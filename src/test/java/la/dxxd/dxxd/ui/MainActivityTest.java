/*
 * Drives the main screen under Robolectric against a freshly reset backend with one signed-in
 * user. The first test walks the header buttons and tabs and checks each started screen by popping
 * the shadow's started-intent queue. It then waits for the device id to reach the user row, has a
 * second IM client send that user a message and waits for it to land in the recent-records store,
 * and finally posts a logout event. The second test opens the services tab and checks where each
 * of its four cards leads. setUp and tearDown bracket every test: a fresh backend and sign-in
 * before it, and both chat stores emptied after it.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import backend.Row;
import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.custom_views.TabView;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;

/** The main screen and its services page. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application context, used for the Settings provider and to reach the shared
     * database managers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The signed-in user's backend row. The first test reads "device_token" and "id" from it while
     * the screen runs.
     */
    private Row me;

    /**
     * The backend is reset before signing in, so the returned row belongs to the fresh backend and
     * not to one left by an earlier test.
     */
    @Before
    public void setUp() {
        TestSupport.freshBackend();
        me = TestSupport.signIn("13800000010", "Li");
    }

    @After
    public void tearDown() {
        // the chat stores are process-wide: leave them empty for the next test
        RecentRecordsDBManager.getInstance(context).delete();
        // The first test puts a record into the recent store. Clearing both stores here keeps its
        // later "query().get(0)" check from seeing a row left by another test.
        ChatRecordsDBManager.getInstance(context).delete();
    }

    @Test
    public void pagesButtonsImClientDeviceIdAndLogout() {
        // The test later waits for "device-1" to become the user's device_token, so the id is in
        // place before the activity is built.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // setup() takes the activity through create, start and resume, so the tabs and header are
        // laid out before any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("大学小递", MainActivity.getTitleText(main).getText().toString());
        assertEquals(View.VISIBLE, MainActivity.getNotifyButton(main).getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.getSettingsButton(main).getVisibility());
        // The next assertion pops the oldest started intent and expects SettingActivity. If this
        // click started an activity, the assertion would fail, so it must start none.
        MainActivity.getNotifyButton(main).performClick();
        // Tab index 2 switches the title and hides the notify button, as the next two assertions
        // check.
        TabView.getTabItems((TabView) main.findViewById(R.id.main_tabview)).get(2).performClick();
        assertEquals("个人资料", MainActivity.getTitleText(main).getText().toString());
        assertEquals(View.INVISIBLE, MainActivity.getNotifyButton(main).getVisibility());
        MainActivity.getSettingsButton(main).performClick();
        // next() consumes intents in start order, so each click is matched to the screen it
        // opened.
        assertEquals(SettingActivity.class.getName(), next(main));
        main.findViewById(R.id.main_chat_button).performClick();
        assertEquals(ChatFriendListActivity.class.getName(), next(main));

        // The limit is 5000. Passing means the device id set above was written to the backend row.
        TestSupport.idleMainUntil(() -> "device-1".equals(me.str("device_token")), 5000);
        // the signed-in user's IM client is open: a friend's message reaches the chat list
        AVIMClient.getInstance("chat-7").createConversation(Collections.singletonList("chat-" + me.num("id")), null,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVException e) {
                        // The sender is client "chat-7", and the conversation's only other member
                        // is "chat-" followed by the signed-in user's id.
                        AVIMTextMessage text = new AVIMTextMessage();
                        text.setText("hi");
                        // The null callback leaves the send result unchecked. Delivery is proven
                        // only by the wait below.
                        conversation.sendMessage(text, null);
                    }
                });
        TestSupport.idleMainUntil(() -> !RecentRecordsDBManager.getInstance(context).query().isEmpty(), 5000);
        // The record's user id is taken from the sender: client "chat-7" shows up as user 7.
        assertEquals(7, RecentRecordsDBManager.getInstance(context).query().get(0).getUser_id());

        // The assertion runs straight after the post with no idling, so the activity has to start
        // finishing while the event is being delivered.
        EventBus.getDefault().post(new Event.LogoutEvent());
        assertTrue(main.isFinishing());
    }

    /**
     * At h800dp the screen is tall enough for all four service cards to be laid out. A
     * RecyclerView has children only for visible items, so getChildAt(0..3) depends on this.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void servicesPageListsTheServicesAndEachCardOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabView.getTabItems((TabView) main.findViewById(R.id.main_tabview)).get(1).performClick();
        assertEquals("小递服务", MainActivity.getTitleText(main).getText().toString());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.service_list);
        // The loop below reads children 0 to 3, so it needs all four cards bound first.
        TestSupport.idleMainUntil(() -> list.getChildCount() == 4, 5000);
        // The expected target screens, in list order.
        Class<?>[] opens = {QueryCourierActivity.class, ServicePickupOrderListActivity.class, SendPackageActivity.class,
                HelperActivity.class};
        for (int i = 0; i < opens.length; i++) {
            list.getChildAt(i).findViewById(R.id.service_item_card_view).performClick();
            // Popping each intent leaves the queue empty for the next card's click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), intent.getComponent().getClassName());
        }
        // the "send" service is a web page (mode "web"), shown by SendPackageActivity
        list.getChildAt(2).findViewById(R.id.service_item_card_view).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("https://api.example/send.html", web.getDataString());
        assertEquals("send", web.getStringExtra("from"));
        // The first card's title is checked after the clicks, which shows the clicks did not
        // rebind or reorder the list.
        assertEquals("查快递", ((TextView) list.getChildAt(0).findViewById(R.id.service_item_title_text)).getText().toString());
    }

    /**
     * Returns the class name of the oldest not-yet-read started intent. If nothing was started,
     * getNextStartedActivity returns null and this throws a NullPointerException.
     */
    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
