package com.bytedance.msdk.api.v2.ad.custom.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * Stand-in for the mediation SDK's custom interstitial adapter base: the host call that starts a
 * load, and the interstitial reports that go to the host.
 */
public abstract class GMCustomInterstitialAdapter extends GMCustomBaseAdapter {

    public abstract void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    /**
     * Host call: hands the adapter its context, slot and service config and takes its reports.
     */
    public void hostLoad(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig, Host host) {
        attach(serviceConfig, host);
        load(context, adSlot, serviceConfig);
    }

    public final void callInterstitialShow() {
        report("callInterstitialShow", null);
    }

    public final void callInterstitialAdClick() {
        report("callInterstitialAdClick", null);
    }

    public final void callInterstitialClosed() {
        report("callInterstitialClosed", null);
    }

    public final void callInterstitialAdOpened() {
        report("callInterstitialAdOpened", null);
    }

    public final void callInterstitialAdLeftApplication() {
        report("callInterstitialAdLeftApplication", null);
    }
}
