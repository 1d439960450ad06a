/*
 * Holds one behaviour-check entry: its module, level, time, counts and detail, where the detail
 * carries a title, code, reason and an optional styled trace. The time is stamped at construction,
 * and the counts are public fields that stay 0 unless set.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.data;

import android.text.SpannableStringBuilder;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;

/**
 * One behaviour-check entry; a warning shows totalCount - failCount passed of totalCount.
 */
public class BCLogEntry {
    public BCModuleType moduleType;
    public long time;
    public LogLevel level;
    public int totalCount;
    public int failCount;
    public Detail detail;

    public BCLogEntry(BCModuleType moduleType, LogLevel level, Detail detail) {
        this.moduleType = moduleType;
        this.level = level;
        this.detail = detail;
        // currentTimeMillis is wall-clock time, so it jumps if the device clock is changed.
        this.time = System.currentTimeMillis();
    }

    public enum LogLevel {
        ERROR,
        WARNING
    }

    /**
     * The trace is null when there is none.
     */
    public static class Detail {
        private final String title;
        public int code;
        public String reason;
        private final SpannableStringBuilder trace;

        public Detail(String title, int code, String reason, CharSequence trace) {
            this.title = title;
            this.code = code;
            this.reason = reason;
            // The trace is copied into a new SpannableStringBuilder that keeps its spans, so later
            // edits to the passed text do not reach the entry.
            this.trace = trace == null ? null : new SpannableStringBuilder(trace);
        }

        public String getTitle() {
            return title;
        }

        public SpannableStringBuilder getTrace() {
            return trace;
        }
    }
}
