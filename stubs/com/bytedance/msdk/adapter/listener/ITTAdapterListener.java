package com.bytedance.msdk.adapter.listener;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

/**
 * Stand-in for the mediation SDK's adapter callback: the host hears how a load ended.
 */
public interface ITTAdapterListener {
    void onAdLoaded(TTBaseAd ad);

    void onAdFailed(AdError error);
}
