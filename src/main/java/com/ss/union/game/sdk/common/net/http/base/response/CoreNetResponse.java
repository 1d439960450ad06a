package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * A request's answer: the parsed body in data, the HTTP or server code and its message.
 */
public class CoreNetResponse<D, R> {
    public D data;
    public R request;
    /**
     * 0 is success. Otherwise it is an HTTP status, a server code, or -1 for a failure.
     */
    public int code;
    public String message;

    public CoreNetResponse(R request) {
        this.request = request;
    }
}
