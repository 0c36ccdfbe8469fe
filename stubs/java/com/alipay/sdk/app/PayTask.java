// Stand-in for the Alipay payment call: answers "not paid" (status 6001) unless a test set the
// next answer. Not the vendor's code.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String nextResult;
    private static String lastPayInfo;

    public PayTask(Activity activity) {
    }

    /** Test hook: the answer of the next pay call only, e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** Test hook: the order string of the latest pay call. */
    public static synchronized String getLastPayInfo() {
        return lastPayInfo;
    }

    /** Returns at once (callers run it off the main thread). */
    public String pay(String payInfo) {
        synchronized (PayTask.class) {
            lastPayInfo = payInfo;
            // Alipay's own pay blocks while its payment flow runs; here the answer is preset or
            // "not paid".
            String result = nextResult == null ? NOT_PAID : nextResult;
            nextResult = null;
            return result;
        }
    }
}
