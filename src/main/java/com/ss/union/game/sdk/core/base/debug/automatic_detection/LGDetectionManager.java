/*
 * Collects automatic-detection results in one shared, synchronized list, each stored as type,
 * message and state text, and logs each one.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatic detection: records each check the SDK reports, with its message and state.
 */
public class LGDetectionManager {
    private static final LGDetectionManager INSTANCE = new LGDetectionManager();
    private final List<String[]> records = new ArrayList<>();

    public static LGDetectionManager getDetectionApi() {
        return INSTANCE;
    }

    public synchronized void detection(String type, String msg, int state) {
        // The state is kept as its decimal text, so PASS is stored as "0".
        records.add(new String[]{type, msg, String.valueOf(state)});
        LogUtils.log("LGDetection", type + " state=" + state + " " + msg);
    }
}
