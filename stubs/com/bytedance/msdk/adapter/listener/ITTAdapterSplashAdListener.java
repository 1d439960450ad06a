package com.bytedance.msdk.adapter.listener;

import com.bytedance.msdk.api.AdError;

/**
 * Stand-in for the mediation SDK's splash adapter callback: what a shown splash reports.
 */
public interface ITTAdapterSplashAdListener extends ITTAdapterListener {
    void onAdShow();

    void onAdClicked();

    void onAdDismiss();

    void onAdShowFail(AdError error);

    void onAdSkip();
}
