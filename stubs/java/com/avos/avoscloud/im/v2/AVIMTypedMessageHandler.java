// Stand-in for the LeanCloud IM message handler, called on the main thread by the in-process
// service for messages that reach an open client. Not the vendor's code.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    /** A message from another member reached {@code client}. */
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    /** Delivery receipt; the stand-in sends none. */
    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
