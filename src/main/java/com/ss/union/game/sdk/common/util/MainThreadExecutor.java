/*
 * Queues runnables on the main looper through one shared Handler that is made on first use.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThreadExecutor {
    private static Handler handler;

    private static synchronized Handler handler() {
        // The synchronized getter makes the handler once, and the looper check rebuilds it if it
        // is bound to any looper other than the main one.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
