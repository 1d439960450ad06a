package com.ss.union.game.sdk.core.base.debug.behaviour_check.data;

import android.text.SpannableStringBuilder;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;

/**
 * One recorded behaviour-check entry: the module, when it was recorded, its level, the counts a
 * warning shows (passed is totalCount - failCount) and an optional detail.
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
        this.time = System.currentTimeMillis();
    }

    public enum LogLevel {
        ERROR,
        WARNING
    }

    /**
     * What the child row and the detail page show; the trace is null when there is none.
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
