/*
 * The game shows the ad on an activity, sets one callback for show, click, close and video events,
 * asks whether it is ready and what its pre-eCPM is, and finally destroys it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * A loaded interstitial-full ad as the game sees it.
 */
public interface LGMediationAdInterstitialFullAd {

    void showInterstitialFullAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    /**
     * The pre-eCPM comes back as text, not as a number.
     */
    String getPreEcpm();

    interface InteractionCallback {
        void onInterstitialFullShow();

        void onInterstitialFullShowFail(int code, String message);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
