/*
 * Sends debug messages to LogUtils under the fixed tag LGMediationAd.
 */
package com.ss.union.game.sdk.ad.ad_mediation.log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdDebugLogger {

    public static void log(String msg) {
        LogUtils.log("LGMediationAd", msg);
    }
}
