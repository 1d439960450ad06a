package com.ss.union.game.sdk.common.webview.jsbridge;

/**
 * Receives the page's messages on the main thread.
 */
public interface JsInvokeNativeListener {
    /**
     * Called on the main thread, never on the bridge thread.
     */
    void onJsMessage(JSBridgeModel jsBridgeModel);
}
