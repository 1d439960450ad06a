/*
 * Each load first reports a load event to AdEventLogger and creates the GM ad for the code id. The
 * ad's load callback then reports success, cached or failure before passing the result on. Splash
 * results go straight to the game's listener, with the ad wrapped in SplashAd and then
 * SplashAdWrapper. Interstitial-full results go through an InterstitialFullAdListenerWrapper built
 * from the dto and the listener. SplashAd and InterstitialFullAd adapt the GM ads to the
 * game-facing interfaces, passing each call and each listener event straight through.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Loads the game's mediation ads: reports each load and its result, and hands the game the
 * reporting wrappers instead of the mediation ads.
 */
public class LGMediationAdServiceImpl implements LGMediationAdService {

    @Override
    public void loadSplashAd(final String codeID, final MediationSplashAdListener listener) {
        // The load event is reported before the GM ad exists, so it always comes ahead of the
        // success or failure report sent from the callback.
        AdEventLogger.reportAdLoad(codeID, AdEventLogger.AD_TYPE_SPLASH);
        final GMSplashAd splashAd = new GMSplashAd(codeID);
        splashAd.loadAd(new GMSplashAd.LoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                AdEventLogger.reportAdLoadSuccess(codeID, AdEventLogger.AD_TYPE_SPLASH);
                // The final splashAd captured by the callback is the object wrapped here, so the
                // game controls the ad that actually loaded.
                listener.onSplashAdLoad(new SplashAdWrapper(codeID, new SplashAd(splashAd)));
            }

            @Override
            public void onSplashAdLoadFail(int code, String message) {
                // The numeric code reaches the logger as text, for example -1 becomes "-1", while
                // the listener still gets the int.
                AdEventLogger.reportAdLoadFailure(codeID, AdEventLogger.AD_TYPE_SPLASH, String.valueOf(code), message);
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadInterstitialFullAd(final LGMediationAdInterstitialFullAdDTO dto, MediationInterstitialFullAdListener listener) {
        // All three outcomes go to this wrapper, not to the raw listener; it is built before the
        // load starts, from the same dto.
        final InterstitialFullAdListenerWrapper listenerWrapper = new InterstitialFullAdListenerWrapper(dto, listener);
        AdEventLogger.reportAdLoad(dto.codeID, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
        GMInterstitialFullAd interstitialFullAd = new GMInterstitialFullAd(dto.codeID);
        // One adapter is made before loading, so the load and cached callbacks hand over the same
        // instance, and a callback set on it in either one stays in place.
        final InterstitialFullAd ad = new InterstitialFullAd(interstitialFullAd);
        interstitialFullAd.loadAd(new GMInterstitialFullAd.LoadCallback() {
            @Override
            public void onInterstitialFullLoad() {
                AdEventLogger.reportAdLoadSuccess(dto.codeID, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
                listenerWrapper.onInterstitialFullAdLoad(ad);
            }

            @Override
            public void onInterstitialFullCached() {
                // Cached is reported as its own event, apart from load success, before the game
                // hears of it.
                AdEventLogger.reportAdLoadCached(dto.codeID, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL);
                listenerWrapper.onInterstitialFullCached(ad);
            }

            @Override
            public void onInterstitialFullLoadFail(int code, String message) {
                AdEventLogger.reportAdLoadFailure(dto.codeID, AdEventLogger.AD_TYPE_INTERSTITIAL_FULL, String.valueOf(code), message);
                listenerWrapper.onError(code, message);
            }
        });
    }

    static class SplashAd implements LGMediationAdSplashAd {
        private final GMSplashAd splashAd;

        SplashAd(GMSplashAd splashAd) {
            this.splashAd = splashAd;
        }

        @Override
        public void showSplashAd(Activity activity) {
            // The splash is shown inside the activity's content view (android.R.id.content), not
            // given the activity itself.
            splashAd.showAd(activity.findViewById(android.R.id.content));
        }

        @Override
        public void setInteractionCallback(final InteractionCallback callback) {
            // Each call builds a new adapter that passes the four splash events one to one to the
            // given callback.
            splashAd.setAdSplashListener(new GMSplashAd.Listener() {
                @Override
                public void onAdShow() {
                    callback.onSplashAdShow();
                }

                @Override
                public void onAdClicked() {
                    callback.onSplashAdClick();
                }

                @Override
                public void onAdSkip() {
                    callback.onSplashAdSkip();
                }

                @Override
                public void onAdDismiss() {
                    callback.onSplashAdDismiss();
                }
            });
        }

        @Override
        public void destroy() {
            splashAd.destroy();
        }

        @Override
        public String getPreEcpm() {
            return splashAd.getPreEcpm();
        }
    }

    static class InterstitialFullAd implements LGMediationAdInterstitialFullAd {
        private final GMInterstitialFullAd interstitialFullAd;

        InterstitialFullAd(GMInterstitialFullAd interstitialFullAd) {
            this.interstitialFullAd = interstitialFullAd;
        }

        @Override
        public void showInterstitialFullAd(Activity activity) {
            // Unlike the splash, the interstitial-full ad receives the activity itself.
            interstitialFullAd.showAd(activity);
        }

        @Override
        public void setInteractionCallback(final InteractionCallback callback) {
            // All seven events are passed on unchanged, including the show-failure code and
            // message.
            interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAd.Listener() {
                @Override
                public void onInterstitialFullShow() {
                    callback.onInterstitialFullShow();
                }

                @Override
                public void onInterstitialFullShowFail(int code, String message) {
                    callback.onInterstitialFullShowFail(code, message);
                }

                @Override
                public void onInterstitialFullClick() {
                    callback.onInterstitialFullClick();
                }

                @Override
                public void onInterstitialFullClosed() {
                    callback.onInterstitialFullClosed();
                }

                @Override
                public void onVideoComplete() {
                    callback.onVideoComplete();
                }

                @Override
                public void onVideoError() {
                    callback.onVideoError();
                }

                @Override
                public void onSkippedVideo() {
                    callback.onSkippedVideo();
                }
            });
        }

        @Override
        public boolean isReady() {
            return interstitialFullAd.isReady();
        }

        @Override
        public void destroy() {
            interstitialFullAd.destroy();
        }

        @Override
        public String getPreEcpm() {
            return interstitialFullAd.getPreEcpm();
        }
    }
}
