/*
 * Exercises the chat list screen under Robolectric against an in-process backend. Each test signs
 * a user in and seeds either chats or contacts rows, then builds the activity and reads its list
 * views and the intents it starts. Chats are seeded by delivering text messages to the signed-in
 * user's client through message() and ChatActivityTest.send, and the screen learns of them through
 * the recent-records store. setUp and tearDown empty both chat stores, so the row counts each test
 * asserts start from zero. Replies and deliveries land later on the main thread, so the tests poll
 * with TestSupport.idleMainUntil and a time limit instead of idling once.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Row;
import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.contact.Friend;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.MessageAgent;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;
import la.dxxd.dxxd.utils.VolleySingleton;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The chat list screen as the main screen starts it: recent chats and friends. */
@RunWith(AppTestRunner.class)
public class ChatFriendListActivityTest {
    /**
     * The same application context goes to every getInstance call, so the set-up, the screen and
     * the assertions all reach the same stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Row me;
    /**
     * Each test assigns this. tearDown always drives it through pause, stop and destroy, so a test
     * that never builds the screen fails in tearDown with a NullPointerException.
     */
    private ActivityController<ChatFriendListActivity> screen;

    @Before
    public void setUp() {
        // The backend is reset before signIn so that the signed-in user is created in the new
        // backend.
        TestSupport.freshBackend();
        me = TestSupport.signIn("13800000001", "我");
        // The stores are cleared after sign-in too, so nothing left from an earlier test shows up
        // as a row.
        ChatRecordsDBManager.getInstance(context).delete();
        RecentRecordsDBManager.getInstance(context).delete();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy(); // its two tab fragments are kept for the next visit
        // the chat stores are process-wide: leave them empty for the next test
        ChatRecordsDBManager.getInstance(context).delete();
        RecentRecordsDBManager.getInstance(context).delete();
    }

    /**
     * Creates a signed-in user with this phone and nickname and returns its backend row. The last
     * test passes a null and an empty nickname through here.
     */
    private Row user(String phone, String nickname) {
        return Backend.user(Backend.signedInUser(phone, nickname));
    }

    private void message(Row from, String text) {
        // Client ids take the form "chat-" plus the user id. The agent is built with the sender
        // first and the receiver second, and setMessageAttrs returns a map the caller may change,
        // as the second test does with its timestamp.
        MessageAgent agent = new MessageAgent("chat-" + from.num("id"), "chat-" + me.num("id"));
        // Delivery only reaches the recent-records store after the signed-in user's client has
        // been opened, which each chat test does first.
        ChatActivityTest.send("chat-" + from.num("id"), "chat-" + me.num("id"), agent.generateAVIMTextMessage(text, agent.setMessageAttrs()));
    }

    @Test
    public void recentChatsRefreshOnAMessageOpenAChatAndSwipeAway() {
        Row li = user("13800000002", "李四"), wang = user("13800000003", "王五");
        AVIMClient.getInstance("chat-" + me.num("id")).open(null); // the main screen opens the user's client
        message(li, "在吗");
        // The update below targets li's row, so the test waits until that row exists.
        TestSupport.idleMainUntil(() -> RecentRecordsDBManager.getInstance(context).query().size() == 1, 2000);
        // With li's avatar and nickname already stored, his row needs no profile request.
        RecentRecordsDBManager.getInstance(context).update(li.num("id"), "https://api.example/li.png", "李四");
        // setup() runs create, start and resume, so the list is filled from the store before the
        // first count is read.
        screen = Robolectric.buildActivity(ChatFriendListActivity.class).setup();
        ListView chats = (ListView) screen.get().findViewById(R.id.listView);
        assertEquals(1, chats.getAdapter().getCount());

        message(wang, "你好");
        // The list is polled rather than the store, because a message that arrives while the
        // screen runs has to refresh its adapter.
        TestSupport.idleMainUntil(() -> chats.getAdapter().getCount() == 2, 2000);
        // The newest chat comes first, so wang is at index 0 and li moves to position 1.
        assertEquals(wang.num("id"), RecentRecordsDBManager.getInstance(context).query().get(0).getUser_id());
        // Idling lets the list lay out its children, so getChildAt(1) is not null when clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chats.performItemClick(chats.getChildAt(1), 1, 1);
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // Both extras come from li's stored row, which is now at position 1.
        assertEquals(li.num("id"), open.getLongExtra("user_id", 0));
        assertEquals("李四", open.getStringExtra("user_nickname"));

        // Menu item 0 on position 1 removes li's chat; performMenuItemClick returns true when the
        // click was handled.
        assertTrue(((com.baoyz.swipemenulistview.SwipeMenuListView) chats).performMenuItemClick(1, 0));
        assertEquals(1, chats.getAdapter().getCount());
        assertEquals(wang.num("id"), RecentRecordsDBManager.getInstance(context).query().get(0).getUser_id());
        // Removing a chat also drops its messages from the chat-record store, which is queried by
        // the sender id "chat-" plus li's id.
        assertTrue(ChatRecordsDBManager.getInstance(context).query(null, "chat-" + li.num("id")).isEmpty());
    }

    private static String title(ListView chats, int row) {
        // Returns null while a row is not laid out yet, so the polling conditions keep waiting
        // instead of throwing.
        return chats.getChildCount() <= row ? null : ((TextView) chats.getChildAt(row).findViewById(R.id.title_view)).getText().toString();
    }

    @Test
    public void aLateProfileReplyFillsOnlyTheRowOfItsOwnChat() {
        Row li = user("13800000002", "李四"), wang = user("13800000003", "王五");
        AVIMClient.getInstance("chat-" + me.num("id")).open(null);
        message(li, "在吗");
        TestSupport.idleMainUntil(() -> RecentRecordsDBManager.getInstance(context).query().size() == 1, 2000);
        RecentRecordsDBManager.getInstance(context).update(li.num("id"), "https://api.example/li.png", "李四");
        message(wang, "你好"); // his name and avatar are not known yet: his row asks the backend
        TestSupport.idleMainUntil(() -> RecentRecordsDBManager.getInstance(context).query().size() == 2, 2000);
        // The listener runs on Volley's side, so the counter is atomic.
        AtomicInteger answered = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> count = r -> {
            if (r.getUrl().contains("personal.info")) answered.incrementAndGet();  // not another screen's request
        };
        VolleySingleton.getInstance(context).getRequestQueue().addRequestFinishedListener(count);
        ListView chats;
        synchronized (Backend.class) { // the backend answers only after li's next message has moved the rows
            screen = Robolectric.buildActivity(ChatFriendListActivity.class).setup();
            chats = (ListView) screen.get().findViewById(R.id.listView);
            // Row 0 holds wang's chat with an empty title while its profile request waits on the
            // backend. Row 1 shows li's stored name.
            TestSupport.idleMainUntil(() -> "".equals(title(chats, 0)) && "李四".equals(title(chats, 1)), 2000);
            MessageAgent agent = new MessageAgent("chat-" + li.num("id"), "chat-" + me.num("id"));
            Map<String, Object> later = agent.setMessageAttrs();
            // A timestamp one minute ahead makes li's chat the newest, so it sorts above wang's.
            later.put("timestamp", System.currentTimeMillis() + 60_000);
            ChatActivityTest.send("chat-" + li.num("id"), "chat-" + me.num("id"), agent.generateAVIMTextMessage("还在吗", later));
            // Once li has moved to row 0, the view that first showed wang's chat now shows li's,
            // while its profile request is still pending.
            TestSupport.idleMainUntil(() -> "李四".equals(title(chats, 0)), 2000);
        }
        // the profile request of each row that showed wang's chat
        TestSupport.idleMainUntil(() -> answered.get() == 2 && "王五".equals(title(chats, 1)), 5000);
        // The request queue is shared across the process, so the listener is removed before the
        // next test.
        VolleySingleton.getInstance(context).getRequestQueue().removeRequestFinishedListener(count);
        // The stale answer addressed to row 0 must have left li's title in place.
        assertEquals("李四", title(chats, 0));
    }

    @Test
    public void friendsAreListedByPinyinAndOpenAChat() {
        Row zhang = user("13800000004", "张三"), a = user("13800000005", "阿明");
        // One contact is stored in each direction, with me as owner and with me as contact. Both
        // people appear as friends, so either direction counts.
        Backend.insert("contacts", new Row().with("user_id", me.num("id")).with("contact_id", zhang.num("id")));
        Backend.insert("contacts", new Row().with("user_id", a.num("id")).with("contact_id", me.num("id")));
        screen = Robolectric.buildActivity(ChatFriendListActivity.class).setup();
        StickyListHeadersListView friends = (StickyListHeadersListView) screen.get().findViewById(R.id.friendlist_listview);
        // The adapter is set only once the friend list reply arrives.
        TestSupport.idleMainUntil(() -> friends.getAdapter() != null, 5000);
        // Friends are sorted by the pinyin initial of the nickname, so 阿明 (a) comes before 张三 (z).
        assertEquals("阿明", ((Friend) friends.getAdapter().getItem(0)).getNickname());
        assertEquals("张三", ((Friend) friends.getAdapter().getItem(1)).getNickname());
        // The header id equals the lower-case initial's char code, so 'a' widens to 97 for the
        // comparison.
        assertEquals('a', friends.getAdapter().getHeaderId(0));
        assertEquals('z', friends.getAdapter().getHeaderId(1));

        // getWrappedList is the plain ListView inside, and position 1 is zhang once sorted.
        friends.getWrappedList().performItemClick(null, 1, 1);
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(zhang.num("id"), open.getLongExtra("user_id", 0));
        assertEquals("张三", open.getStringExtra("user_nickname"));
    }

    @Test
    public void friendsWithoutANicknameAreListedUnderHash() {
        // A null nickname and an empty one both leave no initial to group by.
        Row unnamed = user("13800000006", null), blank = user("13800000007", "");
        Backend.insert("contacts", new Row().with("user_id", me.num("id")).with("contact_id", unnamed.num("id")));
        Backend.insert("contacts", new Row().with("user_id", me.num("id")).with("contact_id", blank.num("id")));
        screen = Robolectric.buildActivity(ChatFriendListActivity.class).setup();
        StickyListHeadersListView friends = (StickyListHeadersListView) screen.get().findViewById(R.id.friendlist_listview);
        TestSupport.idleMainUntil(() -> friends.getAdapter() != null, 5000);
        // Idling lays out the rows so that the child count and the header text can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither friend is dropped for lacking a nickname.
        assertEquals(2, friends.getWrappedList().getChildCount());
        assertTrue(ChatActivityTest.shows(friends, "#"));
    }
}
