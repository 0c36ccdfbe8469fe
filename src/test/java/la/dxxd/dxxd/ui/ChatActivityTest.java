package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Row;
import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.MessageAgent;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;

/** The chat screen, started as the chat list, friend list and profile start it. */
@RunWith(AppTestRunner.class)
public class ChatActivityTest {
    private Row me, peer;
    private String myId, peerId;
    private ChatActivity chat;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        me = TestSupport.signIn("13800000001", "我");
        peer = Backend.user(Backend.signedInUser("13800000002", "李四"));
        myId = "chat-" + me.num("id");
        peerId = "chat-" + peer.num("id");
        ChatRecordsDBManager.getInstance(RuntimeEnvironment.getApplication()).delete();
        RecentRecordsDBManager.getInstance(RuntimeEnvironment.getApplication()).delete();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user_id", peer.num("id"))
                .putExtra("user_avatar", "https://api.example/li.png").putExtra("user_nickname", "李四");
    }

    private ChatActivity open() {
        chat = Robolectric.buildActivity(ChatActivity.class, intent()).setup().get();
        return chat;
    }

    private RecyclerView rows() {
        return (RecyclerView) chat.findViewById(R.id.rv_chat_content);
    }

    /** The view types of the shown rows, newest first. */
    private List<Integer> types() {
        Integer[] types = new Integer[rows().getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = rows().getAdapter().getItemViewType(i);
        return Arrays.asList(types);
    }

    private List<AVIMTypedMessage> sent() {
        return ChatActivity.getConversation(chat).getStoredMessages();
    }

    /** The peer's own client (in this process) sends the message to this user. */
    private void fromPeer(final AVIMTypedMessage message) {
        AVIMClient client = AVIMClient.getInstance(peerId);
        client.open(null);
        client.createConversation(Arrays.asList(peerId, myId), null, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVException e) {
                conversation.sendMessage(message, null);
            }
        });
    }

    private static File file(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        return file;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void textIsSentAndEveryKindOfPeerMessageIsShownAndKeptForTheNextVisit() throws IOException {
        open();
        EditText input = (EditText) chat.findViewById(R.id.et_chat);
        input.setText("你好");
        assertEquals(View.GONE, chat.findViewById(R.id.iv_chat_more).getVisibility());
        chat.findViewById(R.id.tv_chat_send).performClick();
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 1, 2000);
        assertEquals("你好", ((AVIMTextMessage) sent().get(0)).getText());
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
        TestSupport.idleMainUntil(() -> rows().getAdapter().getItemCount() == 6, 2000);
        assertEquals(Arrays.asList(8, 6, 4, 0, 2, 3), types());
        assertEquals("在吗", chat.chatList.get(4).getContent());
        assertEquals(2.5, chat.chatList.get(3).getMoney(), 0);
        assertEquals(77, chat.chatList.get(2).getExpress_id());
        assertTrue(shows(rows(), "到达南门"));

        open();
        assertEquals(Arrays.asList(8, 6, 4, 0, 2, 3), types());
        assertEquals("你好", chat.chatList.get(5).getContent());
        assertEquals(77, chat.chatList.get(2).getExpress_id());
    }

    @Test
    public void sendingBeforeTheConversationExistsIsRefused() {
        chat = Robolectric.buildActivity(ChatActivity.class, intent()).create().start().resume().get();
        ((EditText) chat.findViewById(R.id.et_chat)).setText("你好");
        chat.findViewById(R.id.tv_chat_send).performClick();
        TestSupport.idleMainUntil(() -> shows(chat.getWindow().getDecorView(), "当前网络存在问题，请稍后重试"), 2000);
        assertEquals(0, rows().getAdapter().getItemCount());
        assertEquals(0, sent().size());
    }
}
