/*
 * Hands work to the activity's runOnUiThread, which runs it at once on the UI thread or posts it
 * there.
 */
package com.ss.union.game.sdk.ad.util;

import android.app.Activity;

public class UiThreadHelper {

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
