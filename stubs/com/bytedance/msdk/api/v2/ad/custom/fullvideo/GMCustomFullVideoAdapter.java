package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * Stand-in for the mediation SDK's custom full screen video adapter base: the host call that
 * starts a load, and the full screen video reports that go to the host.
 */
public abstract class GMCustomFullVideoAdapter extends GMCustomBaseAdapter {

    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    /**
     * Host call: hands the adapter its context, slot and service config and takes its reports.
     */
    public void hostLoad(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig, Host host) {
        attach(serviceConfig, host);
        load(context, adSlot, serviceConfig);
    }

    public final void callAdVideoCache() {
        report("callAdVideoCache", null);
    }

    public final void callFullVideoAdShow() {
        report("callFullVideoAdShow", null);
    }

    public final void callFullVideoAdClick() {
        report("callFullVideoAdClick", null);
    }

    public final void callFullVideoAdClosed() {
        report("callFullVideoAdClosed", null);
    }

    public final void callFullVideoComplete() {
        report("callFullVideoComplete", null);
    }

    public final void callFullVideoError() {
        report("callFullVideoError", null);
    }

    public final void callFullVideoRewardVerify(RewardItem rewardItem) {
        report("callFullVideoRewardVerify", rewardItem);
    }

    public final void callFullVideoSkippedVideo() {
        report("callFullVideoSkippedVideo", null);
    }
}
