// Stand-in for the LeanCloud IM registry: the message types and handlers of the in-process
// message service. Not the vendor's code.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Integer, Class<? extends AVIMTypedMessage>> TYPES = new HashMap<>();
    private static final List<Object[]> HANDLERS = new ArrayList<>(); // {Class, handler}

    static {
        registerBuiltInTypes();
    }

    private static void registerBuiltInTypes() {
        registerAVIMMessageType(AVIMTextMessage.class);
        registerAVIMMessageType(AVIMImageMessage.class);
        registerAVIMMessageType(AVIMAudioMessage.class);
    }

    /** Makes messages of this class's {@link AVIMMessageType} deliverable (received as this class). */
    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageClass) {
        AVIMMessageType type = messageClass.getAnnotation(AVIMMessageType.class);
        if (type == null) {
            throw new IllegalArgumentException(messageClass + " has no @AVIMMessageType");
        }
        TYPES.put(type.type(), messageClass);
    }

    /** The handler gets every delivered message that is an instance of messageClass. */
    public static synchronized void registerMessageHandler(Class<? extends AVIMTypedMessage> messageClass,
                                                           AVIMTypedMessageHandler<?> handler) {
        for (Object[] entry : HANDLERS) {
            if (entry[0] == messageClass && entry[1] == handler) {
                return;
            }
        }
        HANDLERS.add(new Object[]{messageClass, handler});
    }

    /** The handler gets no more messages of messageClass. */
    public static synchronized void unregisterMessageHandler(Class<? extends AVIMTypedMessage> messageClass,
                                                             AVIMTypedMessageHandler<?> handler) {
        for (int i = 0; i < HANDLERS.size(); i++) {
            if (HANDLERS.get(i)[0] == messageClass && HANDLERS.get(i)[1] == handler) {
                HANDLERS.remove(i);
                return;
            }
        }
    }

    /**
     * Starts the service afresh: no clients, conversations or handlers, only the built-in types.
     * AVOSCloud.initialize calls it (a new app process); tests may call it too.
     */
    public static void reset() {
        synchronized (AVIMMessageManager.class) {
            HANDLERS.clear();
            TYPES.clear();
            registerBuiltInTypes();
        }
        // Clients and conversations are dropped as well, where LeanCloud keeps conversations on
        // its server.
        AVIMClient.resetAll();
        AVIMConversation.resetAll();
    }

    static synchronized Class<? extends AVIMTypedMessage> classOfType(int type) {
        return TYPES.get(type);
    }

    /** Handlers whose class accepts the message, in registration order. */
    @SuppressWarnings("unchecked")
    static synchronized List<AVIMTypedMessageHandler<AVIMTypedMessage>> handlersFor(AVIMTypedMessage message) {
        List<AVIMTypedMessageHandler<AVIMTypedMessage>> result = new ArrayList<>();
        for (Object[] entry : HANDLERS) {
            if (((Class<?>) entry[0]).isInstance(message)) {
                result.add((AVIMTypedMessageHandler<AVIMTypedMessage>) entry[1]);
            }
        }
        return result;
    }
}
