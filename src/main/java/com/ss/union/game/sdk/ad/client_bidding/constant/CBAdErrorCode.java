package com.ss.union.game.sdk.ad.client_bidding.constant;

/**
 * Client bidding's error codes; the message is the start of the text the adapters report.
 */
public enum CBAdErrorCode {
    /**
     * The message ends in ": " so the adapter's own reason follows it in the reported text.
     */
    LOAD_ERROR(60001, "client bidding load error: ");

    public final int code;
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
