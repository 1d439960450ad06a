package com.ss.union.game.sdk.common.util.executeTime.impl;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Init timing: spans between ignoreStart and ignoreEnd of a key (time spent waiting on the user)
 * are added up so they can be left out of the init time.
 */
public class InitTime {
    private static final InitTime INSTANCE = new InitTime();
    /**
     * Keys whose span has started but not yet ended, with the start in elapsed-realtime ms.
     */
    private final Map<String, Long> ignoreStarts = new HashMap<>();
    /**
     * Total ignored ms per key, added up over all finished spans.
     */
    private final Map<String, Long> ignored = new HashMap<>();

    public static InitTime getInstance() {
        return INSTANCE;
    }

    public synchronized void ignoreStart(String key) {
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes. A second
        // start before an end restarts the span.
        ignoreStarts.put(key, SystemClock.elapsedRealtime());
    }

    public synchronized void ignoreEnd(String key) {
        Long start = ignoreStarts.remove(key);
        // An end without a matching start is ignored, so nothing is added.
        if (start == null) {
            return;
        }
        // Spans add up: a 300 ms span and then a 200 ms span give 500.
        long total = getIgnored(key) + SystemClock.elapsedRealtime() - start;
        ignored.put(key, total);
        LogUtils.log("InitTime", key + " ignored " + total + " ms");
    }

    public synchronized long getIgnored(String key) {
        Long total = ignored.get(key);
        // A key that never finished a span gives 0.
        return total == null ? 0 : total;
    }
}
