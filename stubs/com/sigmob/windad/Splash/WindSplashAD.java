package com.sigmob.windad.Splash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the Sigmob ad SDK's splash ad: loads on the main thread (an empty placement id
 * fails), is ready once loaded, shows a plain view with a skip control in the container and
 * reports the show; host calls play the user's click, skip and close.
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
        FrameLayout splash = new FrameLayout(container.getContext());
        TextView content = new TextView(container.getContext());
        content.setText("Splash");
        splash.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        splash.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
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
     * The user skips the splash (its skip control, or a host call), which closes it.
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
