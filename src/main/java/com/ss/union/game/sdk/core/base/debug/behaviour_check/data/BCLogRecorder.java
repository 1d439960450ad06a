package com.ss.union.game.sdk.core.base.debug.behaviour_check.data;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the behaviour-check entries in the order they were recorded.
 */
public class BCLogRecorder {
    private static final BCLogRecorder INSTANCE = new BCLogRecorder();

    private final List<BCLogEntry> logs = new ArrayList<>();

    public static BCLogRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(BCLogEntry entry) {
        logs.add(entry);
        // An entry without a detail logs an empty title.
        LogUtils.log("BCLogRecorder", entry.moduleType.getName() + " " + entry.level + " " + (entry.detail == null ? "" : entry.detail.getTitle()));
    }

    /**
     * A copy of the entries, oldest first.
     */
    public synchronized List<BCLogEntry> getLogs() {
        // A new list, so callers can go through it while recording goes on; the entries themselves
        // are shared.
        return new ArrayList<>(logs);
    }
}
