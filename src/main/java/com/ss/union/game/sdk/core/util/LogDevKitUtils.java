/*
 * Dev-kit logging with one tag per area, so general, anti-addiction and diversion download
 * messages can be filtered apart.
 */
package com.ss.union.game.sdk.core.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class LogDevKitUtils {

    public static void log(String msg) {
        LogUtils.log("LGDevKit", msg);
    }

    public static void logAntiAddiction(String msg) {
        LogUtils.log("LGDevKit_AntiAddiction", msg);
    }

    public static void logDiversionV2Download(String msg) {
        LogUtils.log("LGDevKit_DiversionV2Download", msg);
    }
}
