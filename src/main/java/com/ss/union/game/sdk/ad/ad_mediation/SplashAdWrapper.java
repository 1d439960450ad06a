/*
 * Adds analytics and display tracking to a mediation splash ad, following the same show flow as
 * the interstitial wrapper. It reports the show request, flags a repeat within one second of the
 * last accepted show, then shows on the UI thread and marks the ad shown in AdDisplayTracker.
 * Interaction events are not logged here, because the callback is wrapped only by
 * SplashAdInteractionWrapper. The tracker learns of the close in destroy, not from a close
 * callback.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.tracker.AdDisplayTracker;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.callback.SplashAdInteractionWrapper;
import com.ss.union.game.sdk.ad.util.UiThreadHelper;

class SplashAdWrapper implements LGMediationAdSplashAd {
    private static final int MIN_SHOW_INTERVAL_MS = 1000;

    LGMediationAdSplashAd splashAd;

    private String adCodeId;
    private long lastShowTime = 0;

    /**
     * Repeats are measured from the last accepted show, so calls at 0, 700 and 1200 ms after it
     * give repeat, repeat, accepted.
     */
    private boolean isThrottled() {
        if (System.currentTimeMillis() - lastShowTime < MIN_SHOW_INTERVAL_MS) {
            // 距上次展示不足间隔时间，视为重复请求
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    public SplashAdWrapper(String adCodeId, LGMediationAdSplashAd splashAd) {
        this.adCodeId = adCodeId;
        this.splashAd = splashAd;
    }

    @Override
    public void showSplashAd(final Activity activity) {
        AdEventLogger.reportAdShow(this.adCodeId, AdEventLogger.AD_TYPE_SPLASH);
        // Flagging a repeat does not cancel the show that follows.
        if (isThrottled()) {
            AdEventLogger.reportAdRepeatShow(this.adCodeId, AdEventLogger.AD_TYPE_SPLASH);
        }

        if (splashAd == null)
            return;
        UiThreadHelper.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                splashAd.showSplashAd(activity);
                AdDisplayTracker.onAdShown(adCodeId);
            }
        });
    }

    @Override
    public void setInteractionCallback(LGMediationAdSplashAd.InteractionCallback callback) {
        if (splashAd != null && callback != null) {
            callback = (LGMediationAdSplashAd.InteractionCallback) new SplashAdInteractionWrapper(splashAd).wrapper(callback);
            // A null callback is ignored, leaving any earlier one on the splash ad.
            splashAd.setInteractionCallback(callback);
        }
    }

    @Override
    public void destroy() {
        if (splashAd == null)
            return;
        splashAd.destroy();
        // Marks the ad closed in the tracker only when a splash ad existed and was destroyed.
        AdDisplayTracker.onAdClosed(adCodeId);
    }

    @Override
    public String getPreEcpm() {
        if (splashAd == null) return "";
        return splashAd.getPreEcpm();
    }
}
