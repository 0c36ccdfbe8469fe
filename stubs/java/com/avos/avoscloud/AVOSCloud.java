// Stand-in for the LeanCloud SDK entry point: starting it starts a fresh in-process IM service
// (com.avos.avoscloud.im.v2). Not the vendor's code.
package com.avos.avoscloud;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMMessageManager;

public class AVOSCloud {

    private static boolean debugLogEnabled;

    /** A new app process: clients, conversations, types and handlers start empty. */
    public static void initialize(Context context, String applicationId, String clientKey) {
        // The keys and context are ignored; only the in-process IM state is reset.
        AVIMMessageManager.reset();
    }

    /** Accepted and kept; the stand-in logs only warnings. */
    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }
}
