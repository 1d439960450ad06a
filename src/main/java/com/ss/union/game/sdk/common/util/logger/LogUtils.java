/*
 * Writes SDK logs to logcat, messages at debug level and throwables at error level, under the tag
 * LGSDK unless a tag is given.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

/**
 * The SDK's log output, under one default tag.
 */
public class LogUtils {
    private static final String TAG = "LGSDK";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
