/*
 * Fixes AdInteractionWrapper to the splash InteractionCallback type, so exceptions thrown by the
 * game's callback are recorded under the SPLASH_AD module.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;

public class SplashAdInteractionWrapper extends AdInteractionWrapper {

    public SplashAdInteractionWrapper(LGMediationAdSplashAd ad) {
        super(LGMediationAdSplashAd.InteractionCallback.class, BCModuleType.SPLASH_AD);
    }
}
