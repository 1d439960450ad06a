package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * Runs work on the UI thread: at once when already there, else posted.
 */
public class CBThreadUtils {
    public static void runOnUIThread(Runnable runnable) {
        // On the UI thread the runnable runs before this returns; elsewhere it runs later, so
        // callers cannot count on one order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadExecutor.post(runnable);
        }
    }
}
