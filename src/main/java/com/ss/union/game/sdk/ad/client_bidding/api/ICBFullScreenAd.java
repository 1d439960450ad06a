package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;

import java.util.Map;

/**
 * An ad network's full screen video ad as client bidding drives it: load a rit, tell its eCPM
 * and whether its video is cached, hear the bid result, show. The listener is called on the UI
 * thread.
 */
public interface ICBFullScreenAd {
    void setListener(OnFullScreenAdListener listener);

    void load(Context context, CBFullScreenAdRequestBean requestBean);

    double getECPM();

    /**
     * Tells whether the video itself is cached, apart from the ad being loaded.
     */
    boolean isAdVideoCached();

    /**
     * loseReason takes a CBBiddingLossReason number: 1 low price, 2 no ad, 3 time out. winnerPrice
     * is the price that beat or matched it.
     */
    void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraDatas);

    boolean isReadyStatus();

    void show(Activity activity);

    void onPause();

    void onResume();

    void onDestroy();

    interface OnFullScreenAdListener {
        void onAdLoadedUIThread();

        void onAdLoadFailedUIThread(int code, String msg);

        void onAdVideoCacheUIThread();

        void onFullScreenAdShowUIThread();

        void onFullScreenAdClickUIThread();

        void onFullScreenAdClosedUIThread();

        void onFullVideoCompleteUIThread();

        void onFullScreenAdErrorUIThread();

        /**
         * Carries the reward's amount, name and custom data.
         */
        void onFullScreenAdRewardVerifyUIThread(RewardBean rewardBean);

        void onFullScreenAdSkippedUIThread();
    }

    /**
     * 奖励：数量、名称和透传数据
     */
    class RewardBean {
        public float rewardAmount;
        public String rewardName;
        public Map<String, Object> customData;
    }
}
