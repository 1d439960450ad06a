/*
 * Writes core messages to the shared logger under the tag LGCore.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class LogCoreUtils {

    public static void log(String msg) {
        LogUtils.log("LGCore", msg);
    }
}
