/*
 * Fixes AdInteractionWrapper to the interstitial-full InteractionCallback type, so exceptions
 * thrown by the game's callback are recorded under the FULL_SCREEN_AD module.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;

public class InterstitialFullAdInteractionWrapper extends AdInteractionWrapper {

    public InterstitialFullAdInteractionWrapper(LGMediationAdInterstitialFullAd ad) {
        super(LGMediationAdInterstitialFullAd.InteractionCallback.class, BCModuleType.FULL_SCREEN_AD);
    }
}
