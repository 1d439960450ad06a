package com.sigmob.windad.Splash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the Sigmob ad SDK's splash ad: loads on the main thread (an empty placement id
 * fails), is ready once loaded, shows a plain view in the container and reports the show; host
 * calls play the user's click, skip and close.
 */
public class WindSplashAD {
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private String adm;
    private boolean ready;
    private View view;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    /**
     * The bidding load: the ad the adm won.
     */
    public void loadAd(String adm) {
        this.adm = adm;
        load();
    }

    private void load() {
        final String placementId = request.getPlacementId();
        Log.d("WindSplashAD", "load " + placementId + " user " + request.getUserId() + " fetch delay "
                + request.getFetchDelay() + " adm " + adm);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onSplashAdLoadFail(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id is empty"), placementId);
                } else {
                    ready = true;
                    listener.onSplashAdLoadSuccess(placementId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        if (!ready) {
            listener.onSplashAdShowError(new WindAdError(WindAdError.ERROR_NOT_READY, "ad is not ready"), request.getPlacementId());
            return;
        }
        TextView splash = new TextView(container.getContext());
        splash.setText("Splash");
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        view = splash;
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onSplashAdShow(request.getPlacementId());
    }

    /**
     * Host call: the user clicks the splash.
     */
    public void click() {
        listener.onSplashAdClick(request.getPlacementId());
    }

    /**
     * Host call: the user skips the splash, which closes it.
     */
    public void skip() {
        listener.onSplashAdSkip(request.getPlacementId());
        close();
    }

    /**
     * Host call: the splash ends and leaves its container.
     */
    public void close() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener.onSplashAdClose(request.getPlacementId());
    }

    public WindSplashAdRequest getRequest() {
        return request;
    }

    public String getAdm() {
        return adm;
    }
}
