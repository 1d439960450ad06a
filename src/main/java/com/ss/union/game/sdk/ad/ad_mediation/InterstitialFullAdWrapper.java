/*
 * Wraps a mediation interstitial full ad so that showing it and each interaction event also send
 * analytics through AdEventLogger and update AdDisplayTracker. showInterstitialFullAd reports a
 * show request and flags a repeat when called within one second of the last accepted show. It then
 * posts the real show onto the UI thread. setInteractionCallback nests the caller's callback
 * inside InterstitialFullAdInteractionWrapper and then InteractionCallbackWrapper, which logs each
 * event after forwarding it. The remaining methods delegate to the ad when one is present.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.tracker.AdDisplayTracker;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.callback.InterstitialFullAdInteractionWrapper;
import com.ss.union.game.sdk.ad.util.UiThreadHelper;

public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    /**
     * Repeat window in milliseconds, compared against System.currentTimeMillis differences.
     */
    private static final int MIN_SHOW_INTERVAL_MS = 1000;

    private LGMediationAdInterstitialFullAd interstitialAd;

    private String adCodeId;
    /**
     * Time of the last show that was not a repeat. Starting at 0 means the first call is never
     * throttled, since the current time minus 0 is far above 1000.
     */
    private long lastShowTime = 0;

    /**
     * Returns true within 1000 ms of lastShowTime without moving it; otherwise it records now.
     * Shows at 5000, 5400 and 6100 ms: 5400 is a repeat (400 ms), and 6100 is accepted because it
     * is measured from 5000, not 5400.
     */
    private boolean isThrottled() {
        if (System.currentTimeMillis() - lastShowTime < MIN_SHOW_INTERVAL_MS) {
            // 距上次展示不足间隔时间，视为重复请求
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    InterstitialFullAdWrapper(String adCodeId, LGMediationAdInterstitialFullAd interstitialAd) {
        this.adCodeId = adCodeId;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void showInterstitialFullAd(final Activity activity) {
        AdEventLogger.reportAdShow(this.adCodeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        // A repeat is only reported as an extra event; the show below still runs.
        if (isThrottled()) {
            AdEventLogger.reportAdRepeatShow(this.adCodeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        }

        // The show and repeat events above are sent even when there is no ad to show.
        if (interstitialAd == null)
            return;

        AdDebugLogger.log("showInterstitialFullAd");

        UiThreadHelper.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                interstitialAd.showInterstitialFullAd(activity);
                // The tracker is marked only after the show call has run on the UI thread.
                AdDisplayTracker.onAdShown(adCodeId);
            }
        });
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (interstitialAd != null && callback != null) {
            // The logging wrapper goes outermost, so analytics run after the inner wrappers and
            // the caller have handled each event. A null callback is ignored, which leaves any
            // earlier callback on the ad in place.
            callback = (InteractionCallback) new InterstitialFullAdInteractionWrapper(interstitialAd).wrapper(callback);
            interstitialAd.setInteractionCallback(new InteractionCallbackWrapper(adCodeId, callback));
        }
    }

    @Override
    public boolean isReady() {
        if (interstitialAd == null) return false;
        return interstitialAd.isReady();
    }

    @Override
    public void destroy() {
        if (interstitialAd == null)
            return;
        interstitialAd.destroy();
    }

    @Override
    public String getPreEcpm() {
        // Falls back to an empty string when no ad is wrapped.
        if (interstitialAd == null) return "";
        return interstitialAd.getPreEcpm();
    }

    /**
     * Each event calls the wrapped callback first and logs second, so an exception from the
     * callback skips that event's log.
     */
    static class InteractionCallbackWrapper implements InteractionCallback {

        private String codeId;
        private InteractionCallback callback;

        InteractionCallbackWrapper(String codeId, InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onInterstitialFullShow() {
            callback.onInterstitialFullShow();
            AdEventLogger.reportAdShowSuccess(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullShowFail(int error, String message) {
            callback.onInterstitialFullShowFail(error, message);
            AdEventLogger.reportAdShowFailure(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL, String.valueOf(error), message);
        }

        @Override
        public void onInterstitialFullClick() {
            callback.onInterstitialFullClick();
            AdEventLogger.reportAdClick(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullClosed() {
            callback.onInterstitialFullClosed();
            // The display tracker is cleared before the close event is logged.
            AdDisplayTracker.onAdClosed(codeId);
            AdEventLogger.reportAdClose(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdEventLogger.reportAdComplete(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
            // The ad reports no code or message here, so the failure is logged with the unknown
            // code and message.
            AdEventLogger.reportAdShowFailure(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL, String.valueOf(AdEventLogger.ERROR_CODE_UNKNOWN), AdEventLogger.ERROR_MESSAGE_UNKNOWN);
        }

        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
            AdEventLogger.reportAdSkip(this.codeId, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        }
    }
}
