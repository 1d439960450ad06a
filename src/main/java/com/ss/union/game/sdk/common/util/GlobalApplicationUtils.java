package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Holds the application context that the SDK was started with.
 */
public class GlobalApplicationUtils {
    /**
     * Null until setContext runs; callers that read it earlier get null.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        // Keeps the application context so this static field holds no activity, falling back to
        // ctx itself when that is null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
