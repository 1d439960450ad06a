package com.ss.union.game.sdk.core.diversion.callback;

public interface LGCrossDiversionShowCallback {
    /**
     * @param isShow  whether the server lets the entrance show; false on a failed request
     * @param message the server's message, or what went wrong
     */
    void result(boolean isShow, String message);
}
