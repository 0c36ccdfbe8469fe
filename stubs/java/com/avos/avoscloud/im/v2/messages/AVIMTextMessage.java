// Stand-in for the LeanCloud IM text message (type -1). Not the vendor's code.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * Holds the message text, and copyContentTo passes it on only when the copy is also a text
 * message.
 */
@AVIMMessageType(type = -1)
public class AVIMTextMessage extends AVIMTypedMessage {

    private String text;

    public AVIMTextMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void copyContentTo(AVIMTypedMessage copy) {
        super.copyContentTo(copy);
        if (copy instanceof AVIMTextMessage) {
            ((AVIMTextMessage) copy).text = text;
        }
    }
}
