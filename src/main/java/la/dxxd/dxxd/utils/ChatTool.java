/*
 * Turns three kinds of LeanCloud IM messages (text, audio, image) into contact Chat summaries.
 * Each overload reads sender_id, receiver_id and timestamp from the message attributes, derives
 * the user id from sender_id, and copies the avatar url; only text messages carry their real
 * content, while audio and image get a fixed placeholder label.
 */
package la.dxxd.dxxd.utils;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import la.dxxd.dxxd.models.contact.Chat;

public class ChatTool {

    // 文字消息

    public static Chat chatFromMessage(AVIMTextMessage message,String avatar_url) {
        String sender_id = (String) message.getAttrs().get("sender_id");
        // Example: "chat-42" splits into "" and "42", giving id 42; a sender without "chat-"
        // throws ArrayIndexOutOfBoundsException, and a missing sender_id throws
        // NullPointerException.
        long id = Long.parseLong(sender_id.split("chat-")[1]);
        Chat chat = new Chat();
        chat.setContent(message.getText());
        chat.setSender_id((String) message.getAttrs().get("sender_id"));
        chat.setReceiver_id(
                (String) message.getAttrs().get("receiver_id"));
        chat.setTimestamp(Long
                .parseLong((message.getAttrs().get("timestamp")) + ""));
        chat.setUser_id(id);
        chat.setAvatar_url(avatar_url);
        return chat;
    }

    // 语音消息
    public static Chat chatFromMessage(AVIMAudioMessage message,String avatar_url) {
        String sender_id = (String) message.getAttrs().get("sender_id");
        long id = Long.parseLong(sender_id.split("chat-")[1]);
        Chat chat = new Chat();
        // A fixed label replaces the audio itself, since the summary only shows text.
        chat.setContent("[语音信息]");
        chat.setSender_id((String) message.getAttrs().get("sender_id"));
        chat.setReceiver_id(
                (String) message.getAttrs().get("receiver_id"));
        chat.setTimestamp(Long
                .parseLong((message.getAttrs().get("timestamp")) + ""));
        chat.setUser_id(id);
        chat.setAvatar_url(avatar_url);
        return chat;
    }

    // 图片消息
    public static Chat chatFromMessage(AVIMImageMessage message,String avatar_url) {
        String sender_id = (String) message.getAttrs().get("sender_id");
        long id = Long.parseLong(sender_id.split("chat-")[1]);
        Chat chat = new Chat();
        // A fixed label stands in for the image in the summary.
        chat.setContent("[图片]");
        chat.setSender_id((String) message.getAttrs().get("sender_id"));
        chat.setReceiver_id(
                (String) message.getAttrs().get("receiver_id"));
        chat.setTimestamp(Long
                .parseLong((message.getAttrs().get("timestamp")) + ""));
        chat.setUser_id(id);
        chat.setAvatar_url(avatar_url);
        return chat;
    }
}
