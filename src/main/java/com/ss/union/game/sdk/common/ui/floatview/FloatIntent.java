package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

/**
 * What FloatViewManager creates: a float view class on an activity, at a start place.
 */
public class FloatIntent {
    final Activity activity;
    final Class<? extends BaseFloatView> floatClass;
    /**
     * Both default to 0, the top left corner. They are used only when the float view keeps no
     * saved place.
     */
    int x;
    int y;

    public FloatIntent(Activity activity, Class<? extends BaseFloatView> floatClass) {
        this.activity = activity;
        this.floatClass = floatClass;
    }

    public FloatIntent setX(int x) {
        this.x = x;
        return this;
    }

    public FloatIntent setY(int y) {
        this.y = y;
        return this;
    }
}
