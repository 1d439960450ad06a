package com.ss.union.game.sdk.common.webview.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * The bridge between a page and the SDK. The page sends with
 * {@code window.LGJsBridge.postMessage(JSON.stringify({type: ..., payload: {...}}))} and receives
 * the SDK's messages in {@code window.LGJsBridgeReceive(model)} when it defines that function.
 */
public class LGJsBridge {
    /**
     * The name the page reaches this object under.
     */
    public static final String JS_OBJECT_NAME = "LGJsBridge";
    /**
     * The page function that receives the SDK's messages.
     */
    public static final String JS_RECEIVER = "LGJsBridgeReceive";
    private JsInvokeNativeListener listener;

    public void registerJsHandler(WebView webView, JsInvokeNativeListener listener) {
        // A second registration replaces the listener.
        this.listener = listener;
        webView.addJavascriptInterface(this, JS_OBJECT_NAME);
    }

    /**
     * Called by the page on a bridge thread; the listener gets the message on the main thread.
     * A message that is not JSON is dropped.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // Parsed on the bridge thread; only the listener call moves to the main thread.
        final JSBridgeModel model = JSBridgeModel.parse(message);
        if (model == null || listener == null) {
            LogUtils.log("LGJsBridge", "dropped message " + message);
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                listener.onJsMessage(model);
            }
        });
    }

    public void injectJsByModel(WebView webView, JSBridgeModel model) {
        try {
            // The guard skips the call when the page has no receiver. The JSON text is placed
            // directly as the argument object. A failure to build it is logged and nothing is
            // sent.
            webView.evaluateJavascript("window." + JS_RECEIVER + "&&window." + JS_RECEIVER + "(" + model.toJson() + ")", null);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }
}
