/*
 * Drives the chat screen end to end against the in-process backend and IM client. setUp signs one
 * user in, creates a peer and empties both chat stores. Each test opens the screen with the peer's
 * id, avatar and nickname, and the peer's messages arrive through the peer's own client. Helpers
 * read the adapter's view types, the rows, the conversation's stored messages and any visible
 * text. Tests wait on the main looper for replies before asserting on rows, backend tables,
 * intents, dialogs and the clipboard.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import backend.Row;
import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.custom_views.ChatVoiceButton;
import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.AudioPlayer;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.MessageAgent;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;

/** The chat screen, started as the chat list, friend list and profile start it. */
@RunWith(AppTestRunner.class)
public class ChatActivityTest {
    /**
     * The signed-in user and the peer as backend rows; some tests set their balance and read it
     * back afterwards.
     */
    private Row me, peer;
    /**
     * IM client ids, each made of "chat-" and the backend user id, so user 5 becomes chat-5.
     */
    private String myId, peerId;
    /**
     * The screen opened most recently; helpers such as rows and sent always read this one.
     */
    private ChatActivity chat;

    @Before
    public void setUp() {
        // Must come first: it empties the backend before the users below are created in it.
        TestSupport.freshBackend();
        me = TestSupport.signIn("13800000001", "我");
        // The peer exists in the backend, but the app stays signed in as me.
        peer = Backend.user(Backend.signedInUser("13800000002", "李四"));
        myId = "chat-" + me.num("id");
        peerId = "chat-" + peer.num("id");
        // Both stores start empty, so the row counts asserted below count only this test's
        // messages.
        ChatRecordsDBManager.getInstance(RuntimeEnvironment.getApplication()).delete();
        RecentRecordsDBManager.getInstance(RuntimeEnvironment.getApplication()).delete();
    }

    @After
    public void tearDown() {
        // the chat stores are process-wide: leave them empty for the next test
        ChatRecordsDBManager.getInstance(RuntimeEnvironment.getApplication()).delete();
        RecentRecordsDBManager.getInstance(RuntimeEnvironment.getApplication()).delete();
    }

    /**
     * Builds the start intent from the peer's id, avatar and nickname; each call makes a new
     * intent, so every open starts from the same extras.
     */
    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user_id", peer.num("id"))
                .putExtra("user_avatar", "https://api.example/li.png").putExtra("user_nickname", "李四");
    }

    /**
     * Each call builds a new screen and replaces chat, so a second call shows only what the screen
     * reloads from its stores.
     */
    private ChatActivity open() {
        chat = Robolectric.buildActivity(ChatActivity.class, intent()).setup().get();
        return chat;
    }

    private RecyclerView rows() {
        return (RecyclerView) chat.findViewById(R.id.rv_chat_content);
    }

    /** The view types of the shown rows, newest first. */
    private List<Integer> types() {
        // Peer rows have even types and own rows the odd type after them, as the assertions show:
        // tip 0/1, text 2/3, waybill card 4/5, image 6/7, voice 8/9.
        Integer[] types = new Integer[rows().getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = rows().getAdapter().getItemViewType(i);
        return Arrays.asList(types);
    }

    /**
     * The messages this client's conversation kept as sent; a failed send leaves the list
     * unchanged, as the failure test checks.
     */
    private List<AVIMTypedMessage> sent() {
        return ChatActivity.getConversation(chat).getStoredMessages();
    }

    private void fromPeer(AVIMTypedMessage message) {
        // The peer sends from its own client id to ours, so the screen sees an incoming message.
        send(peerId, myId, message);
    }

    /** Another user's own client (in this process) sends the message to the user "to". */
    static void send(String from, String to, final AVIMTypedMessage message) {
        // Opens the sender's client, creates a conversation of the two ids and sends from inside
        // the creation callback, so the message goes out only once the conversation exists.
        AVIMClient client = AVIMClient.getInstance(from);
        // With a null callback, nothing here waits for the open to finish.
        client.open(null);
        client.createConversation(Arrays.asList(from, to), null, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVException e) {
                conversation.sendMessage(message, null);
            }
        });
    }

    /** An entry of the panel under the input bar. */
    private View panel(int id) {
        // Searches only the chat view's second child, the panel under the input bar, rather than
        // the whole window.
        return ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatView)).getChildAt(1)).findViewById(id);
    }

    private View row(int position, int id) {
        // Idling first lets the recycler lay out pending rows, since a view holder is only found
        // for a row that has been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return rows().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static File file(String name) throws IOException {
        // Gives image and voice messages a real 3000-byte file in the app cache to point at.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        return file;
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose whole text
     * equals the given text; a partial match does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * One test covers sending, receiving all five kinds of message and reloading, because the last
     * open must show the same six rows in the same order.
     */
    @Test
    public void textIsSentAndEveryKindOfPeerMessageIsShownAndKeptForTheNextVisit() throws IOException {
        open();
        EditText input = (EditText) chat.findViewById(R.id.et_chat);
        input.setText("你好");
        assertEquals(View.GONE, chat.findViewById(R.id.iv_chat_more).getVisibility());
        chat.findViewById(R.id.tv_chat_send).performClick();
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertEquals("你好", ((AVIMTextMessage) sent().get(0)).getText());
        // A successful send clears the field, and the now empty field brings the more view back.
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_chat_more).getVisibility());

        MessageAgent agent = new MessageAgent(peerId, myId);
        WayBillList waybill = new WayBillList();
        waybill.setId(77);
        waybill.setLogistics_name("EMS");
        waybill.setNotify_msg("到达南门");
        waybill.setLogistics_logo("https://api.example/ems.png");
        fromPeer(agent.generateAVIMTextMessage("在吗", agent.setMessageAttrs()));
        fromPeer(agent.gernerateAVIMAwardMessage("2.5", agent.setMessageAttrs()));
        fromPeer(agent.gernerateAVIMLogiticsMessage(waybill, agent.setMessageAttrs()));
        fromPeer(agent.gernerateAVIMImageMessage(file("p.jpg").getPath(), agent.setMessageAttrs()));
        fromPeer(agent.gernerateAVIMAudioMessage(file("v.amr").getPath(), agent.setMessageAttrs()));
        // Five peer messages plus the one sent make six rows.
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 6, 2000);
        // Newest first: peer voice 8, image 6, waybill card 4, tip 0, peer text 2, then the own
        // text 3.
        assertEquals(Arrays.asList(8, 6, 4, 0, 2, 3), types());
        // chatList is indexed like the adapter, so index 4 is the peer's text and index 3 its tip.
        assertEquals("在吗", chat.chatList.get(4).getContent());
        assertEquals(2.5, chat.chatList.get(3).getMoney(), 0);
        assertEquals(77, chat.chatList.get(2).getExpress_id());
        // The card's notice text is drawn on a row, not just stored.
        assertTrue(shows(rows(), "到达南门"));

        // Reopening builds a new screen with no messages in memory, so the same rows must come
        // back from the chat store.
        open();
        assertEquals(Arrays.asList(8, 6, 4, 0, 2, 3), types());
        assertEquals("你好", chat.chatList.get(5).getContent());
        assertEquals(77, chat.chatList.get(2).getExpress_id());
    }

    /**
     * The first screen is destroyed before a second one opens; a message that reaches the open
     * screen must not also land in the destroyed screen's list.
     */
    @Test
    public void aClosedChatScreenTakesNoMoreMessages() {
        ActivityController<ChatActivity> closed = Robolectric.buildActivity(ChatActivity.class, intent()).setup();
        closed.pause().stop().destroy();
        open();
        MessageAgent agent = new MessageAgent(peerId, myId);
        fromPeer(agent.generateAVIMTextMessage("在吗", agent.setMessageAttrs()));
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertTrue(closed.get().chatList.isEmpty());
    }

    @Test
    public void sendingBeforeTheConversationExistsIsRefused() {
        // Stops short of setup, which also runs the post-create step and makes the window visible;
        // the test relies on the conversation not existing yet at this point.
        chat = Robolectric.buildActivity(ChatActivity.class, intent()).create().start().resume().get();
        ((EditText) chat.findViewById(R.id.et_chat)).setText("你好");
        chat.findViewById(R.id.tv_chat_send).performClick();
        // The refusal appears as the network-problem text on screen, not as a new row.
        TestSupport.idleMainUntil(() -> shows(chat.getWindow().getDecorView(), "当前网络存在问题，请稍后重试"), 2000);
        assertEquals(0, rows().getAdapter().getItemCount());
        assertEquals(0, sent().size());
        // the IM service fails to make the conversation: the message shows on the screen
        ChatActivity.getConversationCreatedCallback(chat).done(null, new AVException(1, "offline"));
        // Calling the creation callback by hand with an error must leave the screen open.
        assertFalse(chat.isFinishing());
    }

    @Test
    public void sendsThatTheIMServiceFailsShowTheNetworkMessageAndAddNoRow() throws IOException {
        // A balance of 20.0 makes the five-unit tip affordable, so the only failure left is the IM
        // send.
        me.put("balance", 20.0);
        open();
        chat.findViewById(R.id.iv_chat_voice).performClick();
        // Each failNextSend arms a single failure, so it is set again before every send below.
        AVIMConversation.failNextSend(new AVException(0, "offline"));
        // Records the same 4000 bytes as the voice test, so only the send failure keeps the row
        // out.
        record(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().getAdapter().getItemCount());

        Dialog dialog = awardDialog("账户余额：20.00元");
        dialog.findViewById(R.id.layout_award_five_yuan).performClick();
        AVIMConversation.failNextSend(new AVException(0, "offline"));
        dialog.findViewById(R.id.btn_chat_send_award).performClick();
        // The dialog closes even though the send failed, and still no row is added.
        TestSupport.idleMainUntil(() -> !dialog.isShowing(), 5000);
        assertEquals(0, rows().getAdapter().getItemCount());

        chat.findViewById(R.id.iv_chat_voice).performClick();
        EditText input = (EditText) chat.findViewById(R.id.et_chat);
        input.setText("你好");
        AVIMConversation.failNextSend(new AVException(0, "offline"));
        chat.findViewById(R.id.tv_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().getAdapter().getItemCount());
        // The failed text stays in the field for another try.
        assertEquals("你好", input.getText().toString());
        assertTrue(shows(chat.getWindow().getDecorView(), "当前网络存在问题，请稍后重试"));
        assertEquals(0, sent().size());
        // None of the three failed sends reached the local chat store either.
        assertTrue(ChatRecordsDBManager.getInstance(chat).query(myId, peerId).isEmpty());
    }

    /** Holds the voice button for 1.5 s while the recorder writes this many bytes. */
    private void record(int bytes) throws IOException {
        ChatVoiceButton button = (ChatVoiceButton) chat.findViewById(R.id.btn_chat_voice);
        // Times 0 and 1500 make the hold last 1.5 s; the recorder's path is read only after the
        // press, once recording has begun.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        String path = ChatVoiceButton.getAudioManager(button).getCurrentPath();
        // Writes the given number of bytes to the file the recorder is using, before the release.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[bytes]);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aHeldRecordingIsSentAsVoiceAndPlays() throws IOException {
        open();
        chat.findViewById(R.id.iv_chat_voice).performClick();
        ChatVoiceButton button = (ChatVoiceButton) chat.findViewById(R.id.btn_chat_voice);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        String path = ChatVoiceButton.getAudioManager(button).getCurrentPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[4000]); // what the recorder wrote
        }
        // The release after 1500 ms ends the hold and sends the file.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertEquals(Arrays.asList(9), types());
        assertEquals(path, ((AVIMAudioMessage) sent().get(0)).getFileUrl());
        // The label is the byte count divided by 1000 in both voice tests: 4000 bytes show 4''
        // here, and 70000 bytes show 70'' in the next test.
        assertTrue(shows(rows(), "4''"));

        // Registers a 1.5 s media entry for the file, so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
        View bubble = row(0, R.id.iv_chat_bubble_other_audio);
        bubble.performClick();
        // Playing starts the bubble's frame animation, and the shared player's source is the sent
        // file.
        assertTrue(((AnimationDrawable) bubble.findViewById(R.id.iv_chat_bubble_other_audio_animation_img).getBackground()).isRunning());
        assertEquals(DataSource.toDataSource(path), shadowOf(AudioPlayer.getPlayer()).getDataSource());
    }

    @Test
    public void aLongVoiceBubbleStopsAtThreeQuartersOfTheScreenWidth() throws IOException {
        open();
        chat.findViewById(R.id.iv_chat_voice).performClick();
        // 70000 bytes show as 70'', long enough for both bubbles to reach the width cap.
        record(70000);
        File received = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.amr");
        try (FileOutputStream out = new FileOutputStream(received)) {
            out.write(new byte[70000]);
        }
        MessageAgent agent = new MessageAgent(peerId, myId);
        fromPeer(agent.gernerateAVIMAudioMessage(received.getPath(), agent.setMessageAttrs()));
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 2, 2000);
        assertEquals(Arrays.asList(8, 9), types());
        // The cap is three quarters of the screen width, truncated; for example, 320 px gives 240
        // px.
        int maxWidth = (int) (chat.getResources().getDisplayMetrics().widthPixels * 0.75);
        // Row 0 is the peer's newer voice (type 8) and row 1 the own one (type 9); both use the
        // same bubble id, and both are held at the cap.
        assertEquals(maxWidth, row(0, R.id.iv_chat_bubble_other_audio).getLayoutParams().width);
        assertEquals(maxWidth, row(1, R.id.iv_chat_bubble_other_audio).getLayoutParams().width);
        assertTrue(shows(rows(), "70''"));
    }

    @Test
    public void aHeldRecordingThatAParentViewTakesOverIsDropped() throws IOException {
        open();
        chat.findViewById(R.id.iv_chat_voice).performClick();
        ChatVoiceButton button = (ChatVoiceButton) chat.findViewById(R.id.btn_chat_voice);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Right after the press, the latest dialog is the recording dialog.
        Dialog recording = ShadowDialog.getLatestDialog();
        File take = new File(ChatVoiceButton.getAudioManager(button).getCurrentPath());
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[4000]);
        }
        // ACTION_CANCEL is what a parent sends when it takes over the gesture; it must discard the
        // take, delete its file and reset the button text.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recording.isShowing());
        assertFalse(ChatVoiceButton.isRecording(button));
        assertFalse(take.exists());
        assertEquals(chat.getString(R.string.str_recorder_normal), button.getText().toString());
        assertEquals(0, rows().getAdapter().getItemCount());
    }

    @Test
    public void anAlbumPhotoIsSentShownFullScreenAndSaved() throws IOException {
        open();
        // The photo entry opens a chooser whose item 1 is the album, and the album starts a pick
        // for a result.
        panel(R.id.layout_chat_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1111, pick.requestCode);
        File photo = file("album.jpg");
        // Returns the picked file as the result, as the gallery would.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertEquals(Arrays.asList(7), types());
        assertTrue(new File(((AVIMImageMessage) sent().get(0)).getFileUrl()).isFile());

        ViewGroup root = (ViewGroup) chat.findViewById(R.id.rootLayout);
        row(0, R.id.iv_chat_bubble_self_image).performClick();
        // Tapping the image adds a full-screen view as the third child of the root layout.
        assertEquals(3, root.getChildCount());
        // Long-pressing that view opens a dialog whose first item saves the picture, which shows
        // up as an insert into the external images table.
        root.getChildAt(2).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestSupport.idleMainUntil(() -> !shadowOf(chat.getContentResolver()).getInsertStatements().isEmpty(), 5000);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(chat.getContentResolver()).getInsertStatements().get(0).getUri());
        root.getChildAt(2).performClick();
        // A tap on the full-screen view removes it, leaving two children.
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void aChosenWaybillIsSentAsACardThatOpensThatWaybill() {
        // An unpicked waybill that belongs to the signed-in user's phone.
        Row waybill = Backend.insert("waybills", new Row().with("phone", "13800000001").with("logistics_name", "中通快递")
                .with("logistics_logo", "https://api.example/zto.png").with("notify_msg", "请到北门取件")
                .with("created_at", "2026-12-15T10:00:00+08:00").with("picked", false));
        open();
        panel(R.id.layout_chat_express).performClick();
        // The select screen is built from the intent the chat screen started, since Robolectric
        // does not launch started activities by itself.
        SelectParcelActivity select = Robolectric.buildActivity(SelectParcelActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView parcels = (RecyclerView) select.findViewById(R.id.rv_select_parcel);
        // Waits for the waybill list to load from the backend and show its one card.
        TestSupport.idleMainUntil(() -> parcels.getChildCount() == 1, 5000);
        parcels.getChildAt(0).performClick();
        select.findViewById(R.id.btn_select_parcel_confirm).performClick();
        // Confirming finishes the select screen, and the card then appears as the chat's only row.
        assertTrue(select.isFinishing());

        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertEquals(Arrays.asList(5), types());
        // The card travels as text: id, carrier name, notice and logo joined by the <!#>
        // separator.
        assertEquals(waybill.num("id") + "<!#>中通快递<!#>请到北门取件<!#>https://api.example/zto.png", ((AVIMTextMessage) sent().get(0)).getText());
        row(0, R.id.layout_chat_express).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(WaybillActivity.class.getName(), open.getComponent().getClassName());
        // Clicking the card opens the waybill screen with the same id.
        assertEquals(waybill.num("id"), open.getLongExtra("waybill_id", -1));
    }

    @Test
    public void aWaybillCardWithoutALogoIsShownAndKeptForTheNextVisit() {
        open();
        MessageAgent agent = new MessageAgent(peerId, myId);
        WayBillList waybill = new WayBillList();
        waybill.setId(78);
        waybill.setLogistics_name("校园快递");
        waybill.setNotify_msg("已签收");
        // The logo is an empty string, and it is still empty after the reload checked below.
        waybill.setLogistics_logo("");
        fromPeer(agent.gernerateAVIMLogiticsMessage(waybill, agent.setMessageAttrs()));
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertEquals(78, chat.chatList.get(0).getExpress_id());

        open();
        // Type 4 is a peer waybill card.
        assertEquals(Arrays.asList(4), types());
        assertEquals("", chat.chatList.get(0).getExpress_icon_url());
        assertTrue(shows(rows(), "已签收"));
    }

    @Test
    public void aMessageIsCopiedAndDeletedAndItsSendersProfileOpens() {
        open();
        ((EditText) chat.findViewById(R.id.et_chat)).setText("复制我");
        chat.findViewById(R.id.tv_chat_send).performClick();
        MessageAgent agent = new MessageAgent(peerId, myId);
        fromPeer(agent.generateAVIMTextMessage("在吗", agent.setMessageAttrs()));
        // The own text is at position 1 and the peer's newer text at position 0.
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 2, 2000);

        row(1, R.id.tv_chat_bubble_self_text).performLongClick();
        // The long-press menu is a popup window, read from the application's shadow.
        View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.findViewById(R.id.tv_chat_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getText().toString());
        row(1, R.id.tv_chat_bubble_self_text).performLongClick();
        options.findViewById(R.id.tv_chat_delete).performClick();
        // Deleting leaves only the peer's text, type 2.
        assertEquals(Arrays.asList(2), types());

        row(0, R.id.iv_chat_other_face).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile reads user_id as an int, so the peer id is cast before the comparison.
        assertEquals((int) peer.num("id"), profile.getIntExtra("user_id", -1));
        open();
        // The delete also reached the chat store, since a fresh screen shows the same single row.
        assertEquals(Arrays.asList(2), types());
    }

    private Dialog awardDialog(String balance) {
        panel(R.id.layout_chat_send_award).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for the balance line, since the balance comes from the backend after the dialog
        // shows.
        TestSupport.idleMainUntil(() -> shows(dialog.getWindow().getDecorView(), balance), 5000);
        return dialog;
    }

    @Test
    public void aTipFromTheBalanceMovesTheAmountAndIsSent() {
        me.put("balance", 20.0);
        open();
        Dialog dialog = awardDialog("账户余额：20.00元");
        dialog.findViewById(R.id.layout_award_five_yuan).performClick();
        assertTrue(dialog.findViewById(R.id.btn_chat_send_award).isEnabled());
        dialog.findViewById(R.id.btn_chat_send_award).performClick();
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 5000);
        assertEquals(Arrays.asList(1), types());
        // The tip message text is the amount without decimals: 5 for a five-unit tip.
        assertEquals("5", ((AVIMAwardMessage) sent().get(0)).getText());
        assertFalse(dialog.isShowing());
        // The backend moved 5.0 from the 20.0 balance to the peer, leaving 15.0, and recorded one
        // award.
        assertEquals(15.0, me.dec("balance"), 0);
        assertEquals(5.0, peer.dec("balance"), 0);
        assertEquals(1, Backend.table("awards").size());
    }

    @Test
    public void aTipAboveTheBalanceIsRefused() {
        me.put("balance", 1.0);
        open();
        Dialog dialog = awardDialog("账户余额：1.00元");
        // Ten against a balance of 1.0: the send is refused with an error on screen, and the
        // balance and award table stay unchanged.
        dialog.findViewById(R.id.layout_award_ten_yuan).performClick();
        dialog.findViewById(R.id.btn_chat_send_award).performClick();
        TestSupport.idleMainUntil(() -> shows(chat.getWindow().getDecorView(), "发送错误"), 5000);
        assertEquals(1.0, me.dec("balance"), 0);
        assertTrue(Backend.table("awards").isEmpty());
        assertEquals(0, rows().getAdapter().getItemCount());
    }

    @Test
    public void anAlipayTipIsSentOnlyOnceAlipayAnswersPaid() {
        ChatActivity chat = open();
        Dialog dialog = awardDialog("账户余额：0.00元");
        dialog.findViewById(R.id.layout_award_two_yuan).performClick();
        // With no result set, the pay task reports failure, so an unpaid order of 2.0 is left and
        // no row is added.
        dialog.findViewById(R.id.layout_diy_money).performClick();
        TestSupport.idleMainUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Row order = Backend.table("award_orders").get(0);
        assertEquals("unpaid", order.str("status"));
        assertEquals(2.0, order.dec("amount"), 0);
        // The pay info names the order as award- followed by its id.
        assertTrue(PayTask.getLastPayInfo().contains("award-" + order.num("id")));
        assertEquals(0, rows().getAdapter().getItemCount());

        // With this result the screen reports success, and only then is the tip sent.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        dialog = awardDialog("账户余额：0.00元");
        dialog.findViewById(R.id.layout_award_two_yuan).performClick();
        dialog.findViewById(R.id.layout_diy_money).performClick();
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 5000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((AVIMAwardMessage) sent().get(0)).getText());

        String paid = PayTask.getLastPayInfo();
        // A null reply to the pay-info listener must not start another payment, so the last pay
        // info stays the same.
        new unnamed.AlipayInfoListener(chat).onResponse(null);  // a reply of null, as Volley hands it on
        assertEquals(paid, PayTask.getLastPayInfo());
    }
}
