/*
 * Passes the load results of an interstitial full ad on to the caller's listener, but hands over
 * an InterstitialFullAdWrapper built from the DTO's codeID in place of the raw ad. The wrapper is
 * created on the first load or cached callback and reused after that, so both callbacks deliver
 * the same object. With a null listener every callback is dropped, and no wrapper is built.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

public class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener {

    private LGMediationAdService.MediationInterstitialFullAdListener listener;
    private LGMediationAdInterstitialFullAdDTO dto;
    private InterstitialFullAdWrapper wrapper;

    InterstitialFullAdListenerWrapper(LGMediationAdInterstitialFullAdDTO dto, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) return;
        listener.onError(code, message);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        if (listener == null) return;
        // Only the ad from whichever callback arrives first is wrapped; later callbacks reuse that
        // wrapper and ignore their own ad argument.
        if (wrapper == null)
            wrapper = new InterstitialFullAdWrapper(dto.codeID, ad);
        listener.onInterstitialFullAdLoad(wrapper);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        if (listener == null) return;
        if (wrapper == null)
            wrapper = new InterstitialFullAdWrapper(dto.codeID, ad);
        listener.onInterstitialFullCached(wrapper);
    }
}
