// Stand-in for the LeanCloud IM client: one client per id in the in-process message service.
// Only an open client receives messages; callbacks run on the main thread. Not the vendor's code.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();

    private final String clientId;
    private volatile boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /** The one client for this id. */
    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    /** From now on messages sent to this id reach the registered handlers. */
    public void open(final AVIMClientCallback callback) {
        // No server connection is made, so unlike LeanCloud's client, open and close always report
        // success with a null error.
        open = true;
        answer(callback);
    }

    /** Stops deliveries to this id. */
    public void close(final AVIMClientCallback callback) {
        open = false;
        answer(callback);
    }

    private void answer(final AVIMClientCallback callback) {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, null);
                }
            });
        }
    }

    /**
     * Gives the conversation of this client and the members (the client is added when missing).
     * The same member set always gives the same conversation, which keeps its first attributes.
     * The client need not be open to create conversations or send.
     */
    public void createConversation(List<String> members, Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        final AVIMConversation conversation = members == null ? null
                : AVIMConversation.obtain(this, members, attributes);
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.done(conversation, conversation == null
                            ? new AVException(1, "members are null") : null);
                }
            });
        }
    }

    boolean isOpen() {
        return open;
    }

    /** The client for this id if one exists; no new one is made. */
    static synchronized AVIMClient existing(String clientId) {
        return CLIENTS.get(clientId);
    }

    static synchronized void resetAll() {
        CLIENTS.clear();
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
