// Stand-in for the LeanCloud IM typed message: attrs plus sender, conversation and time that the
// in-process service fills in when the message is sent. Not the vendor's code.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public abstract class AVIMTypedMessage {

    private Map<String, Object> attrs;
    String from;
    String conversationId;
    long timestamp;

    /** The type of the class's {@link AVIMMessageType} annotation (0 without one). */
    public int getMessageType() {
        AVIMMessageType type = getClass().getAnnotation(AVIMMessageType.class);
        return type == null ? 0 : type.type();
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    /** Client id of the sender; null until sent. */
    public String getFrom() {
        return from;
    }

    /** Send time in milliseconds; 0 until sent. */
    public long getTimestamp() {
        return timestamp;
    }

    /** Copies this message's content into a fresh message; subclasses add their own fields. */
    protected void copyContentTo(AVIMTypedMessage copy) {
        copy.attrs = attrs == null ? null : new HashMap<>(attrs);
        copy.from = from;
        copy.conversationId = conversationId;
        copy.timestamp = timestamp;
    }
}
