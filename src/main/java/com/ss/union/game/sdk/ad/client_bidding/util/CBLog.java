package com.ss.union.game.sdk.ad.client_bidding.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Client bidding's log lines, each with the ADN slot id it is about.
 */
public class CBLog {
    public static void log(String tag, String slotId, String msg) {
        // Slot "s1" with "loaded" gives "[s1] loaded".
        LogUtils.log(tag, "[" + slotId + "] " + msg);
    }
}
