package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation SDK's ad error: a code and a message; the plain one is unknown.
 */
public class AdError {
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_CODE_ADSLOT_EMPTY = 40001;

    private final int code;
    private final String message;

    public AdError() {
        this(ERROR_CODE_UNKNOWN, "unknown error");
    }

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
