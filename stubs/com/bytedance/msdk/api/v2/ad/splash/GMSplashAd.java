package com.bytedance.msdk.api.v2.ad.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mediation SDK's splash ad. Units the host registered fill (on the main thread),
 * any other one, an empty one too, gets an error. Showing puts a plain view into the container;
 * the host clicks, skips or closes the last shown ad (showing()).
 */
public class GMSplashAd {
    public static final int ERROR_NO_FILL = 20005;
    private static final Map<String, String> units = new HashMap<>();
    private static GMSplashAd showing;

    private final String adUnitId;
    private String ecpm;
    private Listener listener;
    private View view;

    public GMSplashAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void addAdUnit(String adUnitId, String ecpm) {
        units.put(adUnitId, ecpm);
    }

    public static GMSplashAd showing() {
        return showing;
    }

    /**
     * A load fills only from ad units registered with addAdUnit, posted to the main looper, with
     * no network request, unlike the mediation SDK, which asks its ad networks for a splash ad.
     */
    public void loadAd(final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ecpm = units.get(adUnitId);
                if (ecpm == null) {
                    callback.onSplashAdLoadFail(ERROR_NO_FILL, "no fill: " + adUnitId);
                } else {
                    callback.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public void setAdSplashListener(Listener listener) {
        this.listener = listener;
    }

    public String getPreEcpm() {
        return ecpm;
    }

    public void showAd(ViewGroup container) {
        view = new View(container.getContext());
        view.setBackgroundColor(0xFF3366CC);
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        showing = this;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void click() {
        listener.onAdClicked();
    }

    public void skip() {
        listener.onAdSkip();
        close();
    }

    public void close() {
        destroy();
        listener.onAdDismiss();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface LoadCallback {
        void onSplashAdLoadSuccess();

        void onSplashAdLoadFail(int code, String message);
    }

    public interface Listener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismiss();
    }
}
