package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * What the game gives to load an interstitial-full ad: the ad code id.
 */
public class LGMediationAdInterstitialFullAdDTO {
    /**
     * Must be set before loading; the same id goes to the reports and to the mediation ad.
     */
    public String codeID;
}
