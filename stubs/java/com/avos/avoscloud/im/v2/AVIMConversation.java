// Stand-in for the LeanCloud IM conversation: sendMessage stores the message and hands a copy to
// every other member's open client through the handlers in AVIMMessageManager, on the main
// thread. A test may make the next send fail (failNextSend). Not the vendor's code.
package com.avos.avoscloud.im.v2;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMConversation {

    /** What the service keeps per conversation. */
    private static final class Record {
        final String id;
        final List<String> members;
        final Map<String, Object> attributes;
        final List<AVIMTypedMessage> messages = new ArrayList<>();

        Record(String id, List<String> members, Map<String, Object> attributes) {
            this.id = id;
            this.members = members;
            this.attributes = attributes;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();
    private static AVException nextSendError;

    private final AVIMClient client;
    private final Record record;

    private AVIMConversation(AVIMClient client, Record record) {
        this.client = client;
        this.record = record;
    }

    static AVIMConversation obtain(AVIMClient client, List<String> members, Map<String, Object> attributes) {
        Set<String> memberSet = new LinkedHashSet<>(members);
        memberSet.add(client.getClientId());
        synchronized (RECORDS) {
            for (Record record : RECORDS) {
                if (new HashSet<>(record.members).equals(memberSet)) {
                    return new AVIMConversation(client, record);
                }
            }
            // LeanCloud assigns conversation ids on its server; here they are "conv-" plus a
            // count, so they repeat after a reset.
            Record record = new Record("conv-" + (RECORDS.size() + 1),
                    Collections.unmodifiableList(new ArrayList<>(memberSet)),
                    attributes == null ? new HashMap<String, Object>() : new HashMap<>(attributes));
            RECORDS.add(record);
            return new AVIMConversation(client, record);
        }
    }

    static void resetAll() {
        synchronized (RECORDS) {
            RECORDS.clear();
            nextSendError = null;
        }
    }

    /** Test hook: the next sendMessage answers this error and neither stores nor delivers its message. */
    public static void failNextSend(AVException error) {
        synchronized (RECORDS) {
            nextSendError = error;
        }
    }

    /** Test hook: copies of the messages sent in this conversation, oldest first. */
    public List<AVIMTypedMessage> getStoredMessages() {
        List<AVIMTypedMessage> copies = new ArrayList<>();
        synchronized (RECORDS) {
            for (AVIMTypedMessage message : record.messages) {
                copies.add(copyOf(message, message.getClass()));
            }
        }
        return copies;
    }

    /**
     * Stamps the message (sender, conversation, time), stores it, answers the callback, then
     * hands each other member's open client a copy, built as the class registered for the
     * message's type (an unregistered type is stored but not delivered). A null message, or the
     * error that failNextSend set, is answered as the callback's error instead.
     */
    public void sendMessage(AVIMTypedMessage message, final AVIMConversationCallback callback) {
        final AVException error;
        synchronized (RECORDS) {
            error = message == null ? new AVException(2, "message is null") : nextSendError;
            nextSendError = null;
        }
        if (error != null) {
            if (callback != null) {
                AVIMClient.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(error);
                    }
                });
            }
            return;
        }
        message.from = client.getClientId();
        message.conversationId = record.id;
        // This is the sender's local clock, where LeanCloud stamps the time on its server.
        message.timestamp = System.currentTimeMillis();
        synchronized (RECORDS) {
            record.messages.add(copyOf(message, message.getClass()));
        }
        if (callback != null) {
            AVIMClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
        Class<? extends AVIMTypedMessage> receivedClass = AVIMMessageManager.classOfType(message.getMessageType());
        if (receivedClass == null) {
            Log.w("AVIMConversation", "type " + message.getMessageType() + " is not registered; not delivered");
            return;
        }
        // Only members with an open client in this process get the message; LeanCloud also keeps
        // messages for members who are offline and delivers them later.
        for (String member : record.members) {
            final AVIMClient receiver = AVIMClient.existing(member);
            if (member.equals(client.getClientId()) || receiver == null || !receiver.isOpen()) {
                continue;
            }
            final AVIMTypedMessage copy = copyOf(message, receivedClass);
            final AVIMConversation view = new AVIMConversation(receiver, record);
            AVIMClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (AVIMTypedMessageHandler<AVIMTypedMessage> handler : AVIMMessageManager.handlersFor(copy)) {
                        handler.onMessage(copy, view, receiver);
                    }
                }
            });
        }
    }

    private static AVIMTypedMessage copyOf(AVIMTypedMessage message, Class<? extends AVIMTypedMessage> as) {
        try {
            Constructor<? extends AVIMTypedMessage> constructor = as.getDeclaredConstructor();
            constructor.setAccessible(true);
            AVIMTypedMessage copy = constructor.newInstance();
            message.copyContentTo(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(as + " needs a no-argument constructor", e);
        }
    }
}
