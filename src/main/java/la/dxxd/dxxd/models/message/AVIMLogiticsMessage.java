/*
 * Marks a text message as IM type 2 through the annotation; it adds no fields, so all parcel data
 * lives in the inherited text.
 */
package la.dxxd.dxxd.models.message;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * Parcel (waybill) chat message, IM type 2. The text is "id<!#>logistics_name<!#>notify_msg<!#>logo",
 * which ChatActivity splits into four parts. Registered in DxxdApplication.
 */
@AVIMMessageType(type = 2)
public class AVIMLogiticsMessage extends AVIMTextMessage {

    public AVIMLogiticsMessage() {
    }
}
