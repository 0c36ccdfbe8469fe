/*
 * Exercises the utility layer with the Robolectric application context. It covers the recent-chat
 * and express-query record managers, the messages MessageAgent builds, MyTextWatcher's enabling of
 * buttons, PayResult's parsing, and PinyinUtil's initials. It also sends JSONObjectRequest through
 * VolleySingleton to the in-memory backend. The managers and the queue come from getInstance with
 * the same context. Only the request test resets the backend first.
 */
package la.dxxd.dxxd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.contact.Chat;
import la.dxxd.dxxd.models.courier.QueryedCourier;
import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.message.AVIMLogiticsMessage;
import la.dxxd.dxxd.models.waybill.WayBillList;

/** The rules of the shared layer that the chat, tracking, order and sign-in screens rest on. */
@RunWith(AppTestRunner.class)
public class SharedLayerTest {
    /**
     * The one application context handed to every getInstance call and to Tool.getParams.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recentChatsKeepOneRowPerFriendWithTheLatestMessage() {
        RecentRecordsDBManager records = RecentRecordsDBManager.getInstance(context);
        // The receiver "chat-42" is the friend the row is kept under; update and delete below
        // address it as user 42.
        MessageAgent agent = new MessageAgent("chat-1", "chat-42");
        records.insert(agent.generateAVIMTextMessage("hello", agent.setMessageAttrs()));
        // This is a second message to the same friend, so the query must still give one row, now
        // with "again" as its content.
        records.insert(agent.generateAVIMTextMessage("again", agent.setMessageAttrs()));
        // Sets avatar and nickname for user 42; the nickname comes back through
        // getSender_nickname.
        records.update(42, "https://api.example/a.png", "Li");

        List<Chat> chats = records.query();
        assertEquals(1, chats.size());
        assertEquals(42, chats.get(0).getUser_id());
        assertEquals("again", chats.get(0).getContent());
        assertEquals("Li", chats.get(0).getSender_nickname());
        // A count of seconds is a thousandth of the millisecond clock, so it stays below
        // millis/100. A stamp kept in milliseconds would be above it.
        assertTrue(chats.get(0).getTimestamp() < System.currentTimeMillis() / 100); // seconds

        records.delete(42);
        assertTrue(records.query().isEmpty());
    }

    @Test
    public void expressQueriesAreRecordedStampedAndDeleted() {
        ExpressQueryDBManager queries = ExpressQueryDBManager.getInstance(context);
        QueryedCourier courier = new QueryedCourier();
        courier.setExpressName("中通快递");
        courier.setCourierNum("123456");
        queries.insert(courier);
        queries.insert(courier); // the same lookup again replaces the first

        List<QueryedCourier> all = queries.query();
        assertEquals(1, all.size());
        assertEquals("123456", all.get(0).getCourierNum());
        // The time is stored as text in year-month-day hour:minute shape, to the minute and
        // without seconds.
        assertTrue(all.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // Deletion is by the id that query() returned, not by the courier number.
        queries.delete(all.get(0).getId());
        assertTrue(queries.query().isEmpty());
    }

    @Test
    public void messageAgentBuildsTypedMessagesWithSenderAndReceiver() {
        MessageAgent agent = new MessageAgent("chat-1", "chat-2");
        // One attrs map serves both messages; it carries sender_id and receiver_id taken from the
        // constructor's two ids.
        Map<String, Object> attrs = agent.setMessageAttrs();
        AVIMAwardMessage award = agent.gernerateAVIMAwardMessage("5.00", attrs);
        WayBillList waybill = new WayBillList();
        waybill.setId(7);
        waybill.setLogistics_name("EMS");
        waybill.setNotify_msg("at gate 2");
        waybill.setLogistics_logo("logo.png");
        AVIMLogiticsMessage parcel = agent.gernerateAVIMLogiticsMessage(waybill, attrs);

        // The award message is type 1 and the logistics message is type 2. Its text is the amount
        // string as given.
        assertEquals(1, award.getMessageType());
        assertEquals("5.00", award.getText());
        assertEquals("chat-1", award.getAttrs().get("sender_id"));
        assertEquals("chat-2", award.getAttrs().get("receiver_id"));
        assertEquals(2, parcel.getMessageType());
        // The logistics text joins id, logistics name, notify message and logo, in that order,
        // with "<!#>" between them.
        assertEquals("7<!#>EMS<!#>at gate 2<!#>logo.png", parcel.getText());
    }

    @Test
    public void textWatcherEnablesTheButtonOnlyWhileEveryFieldIsLongEnough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button sendCode = new Button(activity);
        Button send = new Button(activity);
        EditText phone = new EditText(activity);
        EditText code = new EditText(activity);
        // Going by the assertions below, a 10-character phone leaves sendCode disabled and 11
        // characters enable it, so the length must exceed 10.
        new MyTextWatcher(sendCode, 10, new EditText[]{phone}).addTextWatcher();
        // Without a length, each listed field only has to be non-empty.
        new MyTextWatcher(send, new EditText[]{phone, code}).addTextWatcher();
        // A new Button is enabled by default, so this false shows that addTextWatcher already set
        // the state for the empty fields.
        assertFalse(send.isEnabled());

        phone.setText("1380013800");
        assertFalse(sendCode.isEnabled()); // ten digits are not yet a phone number
        code.setText("1");
        // Both fields are now non-empty, which is enough for send even though the phone is only 10
        // characters long.
        assertTrue(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(sendCode.isEnabled());
        code.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void payResultReadsStatusAndResult() {
        // Values sit in braces after key=. The result keeps its own inner braces and quotes, so
        // the whole text between the outer braces is taken.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&sign={x}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"1\"&sign={x}", paid.getResult());
        // An empty string gives a null status, not an empty one.
        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void formRequestsCarryTheStoredTokenAndReadTheReplysStatus() {
        // Resets backend state, so the first request below has no signed-in user behind it.
        TestSupport.freshBackend();
        final List<JSONObject> replies = new ArrayList<>();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                replies.add(response);
            }
        };
        VolleySingleton queue = VolleySingleton.getInstance(context);
        // An empty params map sends no token, so the backend refuses the call. The reply still
        // reaches the listener with status "unauthorized".
        queue.addToRequsetQueue(new JSONObjectRequest(Constant.TEST_SERVICE_URL, new HashMap<String, String>(), listener, null));
        // The reply is delivered on the main looper, so the test idles it until the listener has
        // run.
        TestSupport.idleMainUntil(() -> replies.size() == 1, 10000);
        assertEquals("unauthorized", replies.get(0).getString("status"));

        TestSupport.signIn("13900000001", "Li");
        // Tool.getParams supplies the params, carrying the token stored by the sign-in above, and
        // this time the backend answers "ok".
        queue.addToRequsetQueue(new JSONObjectRequest(Constant.TEST_SERVICE_URL, Tool.getParams(context), listener, null));
        TestSupport.idleMainUntil(() -> replies.size() == 2, 10000);
        assertEquals("ok", replies.get(1).getString("status"));
        assertFalse(replies.get(1).getJSONArray("result").isEmpty());
    }

    @Test
    public void pinyinInitialsOfCompanyNames() {
        // Chinese characters give the lowercase first letter of their pinyin.
        assertEquals("ztkd", PinyinUtil.getFirstSpell("中通快递"));
        // Latin letters pass through unchanged, keeping their case.
        assertEquals("EMSsd", PinyinUtil.getFirstSpell("EMS速递"));
    }
}
