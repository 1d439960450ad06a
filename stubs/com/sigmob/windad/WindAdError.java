package com.sigmob.windad;

/**
 * Stand-in for the Sigmob ad SDK's error: a code and a message.
 */
public class WindAdError {
    public static final int ERROR_PLACEMENT_EMPTY = 610001;
    public static final int ERROR_NOT_READY = 610002;

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
