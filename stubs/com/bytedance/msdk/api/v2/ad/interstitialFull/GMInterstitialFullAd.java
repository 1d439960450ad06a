package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mediation SDK's interstitial-full ad. Units the host registered fill (on the
 * main thread), any other one, an empty one too, gets an error. A filled ad shows once, as a
 * plain view over the activity; the host clicks, completes, fails, skips or closes the last
 * shown ad (showing()).
 */
public class GMInterstitialFullAd {
    public static final int ERROR_NO_FILL = 20005;
    public static final int ERROR_NOT_READY = 20006;
    private static final Map<String, String> units = new HashMap<>();
    private static GMInterstitialFullAd showing;

    private final String adUnitId;
    private String ecpm;
    private boolean ready;
    private Listener listener;
    private View view;

    public GMInterstitialFullAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void addAdUnit(String adUnitId, String ecpm) {
        units.put(adUnitId, ecpm);
    }

    public static GMInterstitialFullAd showing() {
        return showing;
    }

    /**
     * A load fills only from ad units registered with addAdUnit, posted to the main looper, with
     * no network request, unlike the mediation SDK, which asks its ad networks for an ad; an
     * unregistered unit fails with ERROR_NO_FILL.
     */
    public void loadAd(final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ecpm = units.get(adUnitId);
                if (ecpm == null) {
                    callback.onInterstitialFullLoadFail(ERROR_NO_FILL, "no fill: " + adUnitId);
                    return;
                }
                ready = true;
                callback.onInterstitialFullLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public void setAdInterstitialFullListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public String getPreEcpm() {
        return ecpm;
    }

    /**
     * A filled ad shows as a plain full-screen colored view added to the activity, not as the
     * network's real ad screen.
     */
    public void showAd(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialFullShowFail(ERROR_NOT_READY, "ad not ready");
            }
            return;
        }
        ready = false;
        view = new View(activity);
        view.setBackgroundColor(0xFF3366CC);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        showing = this;
        if (listener != null) {
            listener.onInterstitialFullShow();
        }
    }

    public void click() {
        listener.onInterstitialFullClick();
    }

    public void complete() {
        listener.onVideoComplete();
    }

    public void videoError() {
        listener.onVideoError();
    }

    public void skip() {
        listener.onSkippedVideo();
    }

    public void close() {
        destroy();
        listener.onInterstitialFullClosed();
    }

    public void destroy() {
        ready = false;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface LoadCallback {
        void onInterstitialFullLoad();

        void onInterstitialFullCached();

        void onInterstitialFullLoadFail(int code, String message);
    }

    public interface Listener {
        void onInterstitialFullShow();

        void onInterstitialFullShowFail(int code, String message);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
