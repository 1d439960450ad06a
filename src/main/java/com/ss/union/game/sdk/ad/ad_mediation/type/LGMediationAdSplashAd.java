/*
 * The game shows the splash on an activity, sets a callback for show, click, skip and dismiss,
 * reads its pre-eCPM as text, and destroys it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * A loaded splash ad as the game sees it.
 */
public interface LGMediationAdSplashAd {

    void showSplashAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    void destroy();

    String getPreEcpm();

    interface InteractionCallback {
        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdSkip();

        void onSplashAdDismiss();
    }
}
