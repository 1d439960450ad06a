/*
 * Declares how a game loads splash and interstitial-full mediation ads by code id. Each load ends
 * in onError or a load call carrying the game-facing ad, and an interstitial-full load can also
 * report that the ad is cached.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * The mediation ads the game loads through the SDK; results come back on the main thread.
 */
public interface LGMediationAdService {

    void loadSplashAd(String codeID, MediationSplashAdListener listener);

    /**
     * The code id to load is taken from the dto.
     */
    void loadInterstitialFullAd(LGMediationAdInterstitialFullAdDTO dto, MediationInterstitialFullAdListener listener);

    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd ad);
    }

    interface MediationInterstitialFullAdListener {
        void onError(int code, String message);

        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        /**
         * In LGMediationAdServiceImpl this receives the same ad instance that
         * onInterstitialFullAdLoad received.
         */
        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);
    }
}
