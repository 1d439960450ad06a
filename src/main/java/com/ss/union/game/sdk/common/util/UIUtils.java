/*
 * Converts dp to pixels with the display density and rounds to the nearest pixel, e.g. 10 dp at
 * 2.75 gives (int) 28.0 = 28.
 */
package com.ss.union.game.sdk.common.util;

public class UIUtils {

    public static int dip2Px(float dp) {
        float density = GlobalApplicationUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
