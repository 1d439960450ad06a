package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;

import java.util.Map;

/**
 * An ad network's interstitial ad as client bidding drives it: load a rit, tell its eCPM, hear
 * the bid result, show. The listener is called on the UI thread.
 */
public interface ICBInterstitialAd {
    void setListener(OnInterstitialAdListener listener);

    void load(Context context, CBInterstitialAdRequestBean requestBean);

    double getECPM();

    /**
     * loseReason takes a CBBiddingLossReason number: 1 low price, 2 no ad, 3 time out.
     */
    void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraDatas);

    boolean isReadyStatus();

    void show(Activity activity);

    void onPause();

    void onResume();

    void onDestroy();

    interface OnInterstitialAdListener {
        void onAdLoadedUIThread();

        void onAdLoadFailedUIThread(int code, String msg);

        void onInterstitialAdShowUIThread();

        void onInterstitialAdClickUIThread();

        void onInterstitialAdClosedUIThread();

        /**
         * Opened and left-application are extra events beyond show, click and close.
         */
        void onInterstitialAdOpenedUIThread();

        void onInterstitialAdLeftApplicationUIThread();
    }
}
