/*
 * Tells whether an activity's screen has a notch by asking its window insets for a display cutout.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchUtils {

    /**
     * True when the activity's window reports a display cutout.
     */
    public static boolean hasNotchScreen(Activity activity) {
        // DisplayCutout exists only from API 28 (P), so older devices answer false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Insets are null until the decor view is attached to a window, so calling this too early
        // also gives false.
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
