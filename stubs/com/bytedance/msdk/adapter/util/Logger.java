package com.bytedance.msdk.adapter.util;

import android.util.Log;

/**
 * Stand-in for the mediation SDK's adapter log.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
