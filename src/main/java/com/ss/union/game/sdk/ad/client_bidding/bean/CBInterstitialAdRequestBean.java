package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * What an interstitial load asks the ad network for.
 */
public class CBInterstitialAdRequestBean {
    /**
     * The rit id at the ad network, as given in the config.
     */
    public final String ritId;

    public CBInterstitialAdRequestBean(String ritId) {
        this.ritId = ritId;
    }
}
