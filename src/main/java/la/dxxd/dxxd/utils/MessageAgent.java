/*
 * Builds typed AVIM chat messages for one fixed sender and receiver. A caller first gets a fresh
 * attrs map from setMessageAttrs, then passes it to one of the generate methods, which create the
 * message, set its content and attach that map unchanged. The award and parcel kinds carry their
 * data as text that MessageHandler parses back on the receiving side, so the text layouts here and
 * the parsing there must change together.
 */
package la.dxxd.dxxd.utils;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.message.AVIMLogiticsMessage;
import la.dxxd.dxxd.models.waybill.WayBillList;

import static la.dxxd.dxxd.utils.Constant.SEPRATOR;

/**
 * Builds the chat messages one user sends to one friend. Both are chat client ids such as
 * "chat-42"; every message carries the attrs sender_id, receiver_id and timestamp (milliseconds).
 * The "gernerate" spellings are the ones the callers use.
 */
public class MessageAgent {
    /**
     * Fixed for the agent's life; a new agent is needed for another friend.
     */
    private final String senderId;
    private final String receiverId;

    public MessageAgent(String senderId, String receiverId) {
        this.senderId = senderId;
        this.receiverId = receiverId;
    }

    /**
     * New attrs for one message: sender_id, receiver_id and timestamp (now, in milliseconds).
     */
    public Map<String, Object> setMessageAttrs() {
        // A new map on each call, so each message carries its own timestamp;
        // RecentRecordsDBManager.millisOf reads this value back as the message time.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("sender_id", senderId);
        attrs.put("receiver_id", receiverId);
        attrs.put("timestamp", System.currentTimeMillis());
        return attrs;
    }

    /**
     * The attrs map is attached as given, not copied.
     */
    public AVIMTextMessage generateAVIMTextMessage(String text, Map<String, Object> attrs) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        message.setAttrs(attrs);
        return message;
    }

    /**
     * An audio message for the recorded file at path.
     *
     * @throws IllegalArgumentException when there is no file at path
     */
    public AVIMAudioMessage gernerateAVIMAudioMessage(String path, Map<String, Object> attrs) {
        AVIMAudioMessage message;
        try {
            // The library constructor throws the checked FileNotFoundException; it is rethrown
            // unchecked with the cause kept, so callers need no try block.
            message = new AVIMAudioMessage(path);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("no audio file at " + path, e);
        }
        message.setAttrs(attrs);
        return message;
    }

    /**
     * An image message for the picture file at path.
     *
     * @throws IllegalArgumentException when there is no file at path
     */
    public AVIMImageMessage gernerateAVIMImageMessage(String path, Map<String, Object> attrs) {
        AVIMImageMessage message;
        try {
            // Same rewrapping as for audio: a missing file surfaces as IllegalArgumentException.
            message = new AVIMImageMessage(path);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("no image file at " + path, e);
        }
        message.setAttrs(attrs);
        return message;
    }

    /**
     * An award message whose text is the amount, e.g. "5".
     */
    public AVIMAwardMessage gernerateAVIMAwardMessage(String amount, Map<String, Object> attrs) {
        AVIMAwardMessage message = new AVIMAwardMessage();
        // The receiver reads this text with Double.parseDouble, so it must be a plain number such
        // as "5" or "2.5"; any other text makes MessageHandler drop the message.
        message.setText(amount);
        message.setAttrs(attrs);
        return message;
    }

    /**
     * A parcel message whose text is "id<!#>logistics_name<!#>notify_msg<!#>logistics_logo".
     */
    public AVIMLogiticsMessage gernerateAVIMLogiticsMessage(WayBillList waybill, Map<String, Object> attrs) {
        AVIMLogiticsMessage message = new AVIMLogiticsMessage();
        // Four fields joined by SEPRATOR in this fixed order, which MessageHandler splits and
        // reads by position; a null field becomes the text "null", and a field containing SEPRATOR
        // would shift every later position.
        message.setText(waybill.getId() + SEPRATOR + waybill.getLogistics_name()
                + SEPRATOR + waybill.getNotify_msg() + SEPRATOR + waybill.getLogistics_logo());
        message.setAttrs(attrs);
        return message;
    }
}
