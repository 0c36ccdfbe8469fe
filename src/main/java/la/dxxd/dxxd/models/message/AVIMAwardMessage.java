/*
 * A text message subclass tagged with a custom type number, so the IM SDK can turn received
 * messages of that type back into this class.
 */
package la.dxxd.dxxd.models.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * Award (tip) chat message, IM type 1. The text is the amount, e.g. "12.50"; attrs carry
 * sender_id, receiver_id and timestamp like every chat message. Registered in DxxdApplication.
 */
@AVIMMessageType(type = 1)
public class AVIMAwardMessage extends AVIMTextMessage {

    /**
     * A public no-argument constructor lets the SDK create instances when decoding.
     */
    public AVIMAwardMessage() {
    }
}
