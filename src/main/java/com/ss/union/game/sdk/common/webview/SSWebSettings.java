/*
 * Builds the web view settings that the SDK's pages share. with() takes the context,
 * enableHardwareAcceleration() sets a flag, and apply() writes everything to a WebView. apply()
 * comes last, since the flag is read there.
 */
package com.ss.union.game.sdk.common.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every SDK web page uses: JavaScript and DOM storage on, the page fitted to the
 * view, and hardware acceleration on request.
 */
public class SSWebSettings {
    private final Context context;
    private boolean hardwareAcceleration;

    private SSWebSettings(Context context) {
        this.context = context;
    }

    public static SSWebSettings with(Context context) {
        return new SSWebSettings(context);
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        this.hardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its viewport width and
        // zooms it out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (hardwareAcceleration) {
            // The window flag can be set only through an activity; for any other context only the
            // view's layer type changes.
            if (context instanceof Activity) {
                ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // Without acceleration the web view draws through a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
