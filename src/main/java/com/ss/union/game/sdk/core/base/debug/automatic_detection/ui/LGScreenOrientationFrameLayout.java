/*
 * A FrameLayout that hands each configuration change the view receives, such as a rotation, to one
 * optional listener.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame layout that tells its listener of each configuration change, e.g. a rotation.
 */
public class LGScreenOrientationFrameLayout extends FrameLayout {
    private OrientationListener listener;

    public LGScreenOrientationFrameLayout(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from XML.
     */
    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The super call runs first, so the frame layout's own handling is done before the
        // listener reacts.
        super.onConfigurationChanged(newConfig);
        // With no listener set, the change is handled only by the frame layout.
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Callback for configuration changes; setScreenOrientationListener replaces any earlier one.
     */
    public interface OrientationListener {
        void onConfigurationChanged(Configuration newConfig);
    }
}
