package com.bytedance.msdk.adapter.ad;

import android.content.Context;

import com.bytedance.msdk.adapter.listener.ITTAdapterListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * Stand-in for the mediation SDK's splash adapter base: keeps what the host call hands the
 * adapter (slot, ad slot id, adm, rit, callback) and passes the adapter's load results to the
 * callback.
 */
public abstract class GMSplashBaseAdapter {
    protected GMAdSlotSplash mGMAdSlotSplash;
    protected ITTAdapterListener mTTAdatperCallback;
    private String adSlotId;
    private String adm;
    private String adapterRit;

    public abstract String getAdNetWorkName();

    public abstract String getSdkVersion();

    public abstract void destroy();

    /**
     * Host call: hands the adapter its slot, ids, adm and callback, then starts its load.
     */
    public void hostLoad(Context context, GMAdSlotSplash adSlot, String adSlotId, String adm, String adapterRit,
                         Map<String, Object> map, ITTAdapterListener callback) {
        mGMAdSlotSplash = adSlot;
        this.adSlotId = adSlotId;
        this.adm = adm;
        this.adapterRit = adapterRit;
        mTTAdatperCallback = callback;
        loadAd(context, map);
    }

    public void loadAd(Context context, Map<String, Object> map) {
        Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(adapterRit, adSlotId) + getAdNetWorkName() + " loadAd " + map);
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdm() {
        return adm;
    }

    public String getAdapterRit() {
        return adapterRit;
    }

    public void notifyAdLoaded(TTBaseAd ad) {
        if (mTTAdatperCallback != null) {
            mTTAdatperCallback.onAdLoaded(ad);
        }
    }

    public void notifyAdFailed(AdError error) {
        if (mTTAdatperCallback != null) {
            mTTAdatperCallback.onAdFailed(error);
        }
    }

    public void notifyLoadFailBecauseGMAdSlotIsNull() {
        notifyAdFailed(new AdError(AdError.ERROR_CODE_ADSLOT_EMPTY, "ad slot is null"));
    }
}
