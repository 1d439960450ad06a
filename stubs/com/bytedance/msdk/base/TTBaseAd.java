package com.bytedance.msdk.base;

import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdConstant;

/**
 * Stand-in for the mediation SDK's loaded ad as an adapter hands it to the host.
 */
public abstract class TTBaseAd {
    public abstract boolean hasDestroyed();

    public abstract GMAdConstant.AdIsReadyStatus isReadyStatus();

    public abstract void onDestroy();

    public abstract void showSplashAd(ViewGroup viewGroup);
}
