// Stand-in for the Umeng social sign-in service: OAuth and profile calls answer, on the main
// thread, from the account a test registered for the platform; with none they report cancel, and
// an account registered without profile info fails its profile call. Not the vendor's code.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    /** Status of a profile call without a registered account (success is 200). */
    public static final int STATUS_NO_ACCOUNT = 401;

    private static final Map<SHARE_MEDIA, Object[]> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    UMSocialService() {
    }

    /**
     * Test hook: the account that signs in on this platform. authValues is what OAuth completes
     * with, info what the profile call returns (both copied on each answer; with info null the
     * profile call fails). Null values remove it.
     */
    public static synchronized void registerAccount(SHARE_MEDIA platform, Bundle authValues, Map<String, Object> info) {
        if (authValues == null && info == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new Object[]{authValues, info});
        }
    }

    private static synchronized Object[] account(SHARE_MEDIA platform) {
        return ACCOUNTS.get(platform);
    }

    /** onStart, then onComplete(auth values) or, without an account, onCancel. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Object[] account = account(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null) {
                    listener.onCancel(platform);
                } else {
                    Bundle values = (Bundle) account[0];
                    listener.onComplete(values == null ? new Bundle() : new Bundle(values), platform);
                }
            }
        });
    }

    /** onStart, then onComplete(200, profile) or, without an account or its info, onComplete(401, null). */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
        final Object[] account = account(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                if (account == null || account[1] == null) {
                    listener.onComplete(STATUS_NO_ACCOUNT, null);
                } else {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> info = (Map<String, Object>) account[1];
                    listener.onComplete(200, new HashMap<>(info));
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
