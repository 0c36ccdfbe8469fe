/*
 * Turns each incoming typed message into a stored chat row and a chat-list update. onMessage
 * resolves sender and receiver, drops messages not from a "chat-" user or sent by this client,
 * maps the message kind to a Chat type and a preview, and only then writes chat_records,
 * recent_records, the prefs flag and the EventBus event, in that order. A message of an unknown
 * kind, or an award or parcel whose text cannot be parsed, returns before anything is written.
 */
package la.dxxd.dxxd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

import la.dxxd.dxxd.models.chat.Chat;
import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.message.AVIMLogiticsMessage;

import static la.dxxd.dxxd.utils.Constant.SEPRATOR;

/**
 * The app-wide handler for incoming chat messages (registered by DxxdApplication). Each message
 * from a friend is stored in chat_records (so the chat screen shows it when opened), moves the
 * friend to the top of the chat list (recent_records), sets prefs "message" new_message to true,
 * and posts Integer 0 on EventBus, which the chat list refreshes on.
 */
public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    /** The EventBus event that makes the chat list reload. */
    private static final Integer CHAT_LIST_REFRESH = 0;

    /**
     * The application context is held so this long-lived handler does not keep an activity alive.
     */
    private final Context context;

    public MessageHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        Map<String, Object> attrs = message.getAttrs();
        // The attrs set by MessageAgent come first; the message's own sender is used only when the
        // attr is missing.
        String senderId = textOf(attrs, "sender_id", message.getFrom());
        String receiverId = textOf(attrs, "receiver_id", client == null ? null : client.getClientId());
        // "chat-42" gives 42; anything else gives -1 and the message is ignored.
        long friendId = RecentRecordsDBManager.userIdOf(senderId);
        // A null senderId already yields -1 from userIdOf, so equals is never called on null.
        if (friendId < 0 || (client != null && senderId.equals(client.getClientId()))) {
            // Not from a user, or this user's own message.
            return;
        }
        // Kept in milliseconds for the chat row and divided by 1000 for recent_records, whose
        // times are in seconds.
        long millis = RecentRecordsDBManager.millisOf(message);

        Chat chat = new Chat();
        chat.setSender_id(senderId);
        chat.setReceiver_id(receiverId);
        chat.setTimeStamp(millis);
        // Received messages take the chat types one below the sent ones (see ChatActivity).
        String preview;
        if (message instanceof AVIMAwardMessage) {
            try {
                // Null text makes parseDouble throw NullPointerException and text such as "abc"
                // throws NumberFormatException; either way the award is dropped.
                chat.setMoney(Double.parseDouble(((AVIMAwardMessage) message).getText()));
            } catch (NullPointerException | NumberFormatException e) {
                return;
            }
            chat.setChat_type(0);
            preview = RecentRecordsDBManager.TEXT_AWARD;
        } else if (message instanceof AVIMLogiticsMessage) {
            String text = ((AVIMLogiticsMessage) message).getText();
            // split takes SEPRATOR as a regex, and the -1 limit keeps trailing empty fields, so a
            // message with an empty logo still yields four parts with the last one empty.
            String[] parts = text == null ? new String[0] : text.split(SEPRATOR, -1);
            // Fewer than four parts means a malformed parcel, which is dropped; parts beyond the
            // fourth are ignored.
            if (parts.length < 4) {
                return;
            }
            try {
                chat.setExpress_id(Long.parseLong(parts[0]));
            } catch (NumberFormatException e) {
                return;
            }
            chat.setExpress_name(parts[1]);
            chat.setExpress_content(parts[2]);
            chat.setExpress_icon_url(parts[3]);
            chat.setChat_type(4);
            preview = RecentRecordsDBManager.TEXT_LOGISTICS;
        } else if (message instanceof AVIMTextMessage) {
            String text = ((AVIMTextMessage) message).getText();
            chat.setContent(text);
            chat.setChat_type(2);
            // The preview is the message text itself and may be null.
            preview = text;
        } else if (message instanceof AVIMImageMessage) {
            // The stored value is the file's remote URL, not a local path; the audio branch stores
            // its URL the same way.
            chat.setImage_url(((AVIMImageMessage) message).getFileUrl());
            chat.setChat_type(6);
            preview = RecentRecordsDBManager.TEXT_IMAGE;
        } else if (message instanceof AVIMAudioMessage) {
            chat.setAudio_file_path(((AVIMAudioMessage) message).getFileUrl());
            chat.setChat_type(8);
            preview = RecentRecordsDBManager.TEXT_AUDIO;
        } else {
            return;
        }

        // The chat row is written before the list row and the event, so both tables hold the
        // message when the chat list reloads.
        ChatRecordsDBManager.getInstance(context).insert(chat);
        RecentRecordsDBManager.getInstance(context).save(friendId, millis / 1000, preview);

        SharedPreferences preferences = context.getSharedPreferences("message", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the event below is posted.
        preferences.edit().putBoolean("new_message", true).commit();

        // Subscribers recognise this event by its Integer type and value.
        EventBus.getDefault().post(CHAT_LIST_REFRESH);
    }

    /**
     * Attr values may be of any type and are turned to text with toString, e.g. a numeric 42 gives
     * "42".
     */
    private static String textOf(Map<String, Object> attrs, String key, String fallback) {
        Object value = attrs == null ? null : attrs.get(key);
        return value != null ? value.toString() : fallback;
    }
}
