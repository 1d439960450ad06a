/*
 * Runs a client-side auction for a full-screen video slot. On the UI thread it looks up the rits
 * configured for the mediation slot id, starts one ad load per rit, and keeps whichever loaded ad
 * has the highest eCPM as the chosen network. Loading ends when every started load has reported
 * back or when the timeout from AdRitManager fires. Both paths go through postLoadResult, which
 * reports success or failure to the mediation layer and tells every still-pending load that it
 * lost by timeout. After that, showing, readiness, the final bid result, lifecycle calls and
 * playback and reward events all run through the chosen network only.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.ss.union.game.sdk.ad.client_bidding.manager.AdRitManager;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBFullScreenAdapter extends GMCustomFullVideoAdapter {
    /**
     * Mediation slot id taken from the service config. It keys the rit lookup and tags every log
     * line, and stays empty until startLoad passes its null checks.
     */
    private String adnSlotId = "";
    /**
     * Ads whose load has been started but has not yet reported success or failure. Emptying this
     * list is what ends the loading before the timeout. It is cleared once the result is posted,
     * after each remaining entry is told it lost.
     */
    private final List<ICBFullScreenAd> mLoadingAdapterList = new LinkedList<>();
    /**
     * Highest-eCPM ad loaded so far. Once loading ends, it is the one that shows and receives bid
     * results and lifecycle calls. It stays null if no load succeeds.
     */
    private ICBFullScreenAd mChosenNetwork;
    /**
     * Set by stopTimeout once every load has reported, so a timeout runnable that still runs does
     * nothing.
     */
    private boolean timeoutStopped = false;
    /**
     * Set only when the timeout fires first. From then on, load success and failure callbacks are
     * ignored because the result has already been posted.
     */
    private boolean timeoutReached = false;
    /**
     * True while the rit loop is still starting loads. It blocks checkAllLoadingFinish and
     * postAdCached, so an ad that reports back while the list is only briefly empty cannot end the
     * loading too soon.
     */
    private boolean startingLoads = false;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires after the configured load timeout unless stopTimeout ran first. It posts whatever has
     * loaded by then, which is a no-ad failure if nothing has.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + timeoutStopped);
            if (!timeoutStopped) {
                timeoutReached = true;
                postLoadResult();
            }
        }
    };

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        // Hands the work to CBThreadUtils.runOnUIThread, so startLoad runs on the UI thread rather
        // than on the caller's thread.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                startLoad(context, gmAdSlotFullVideo, gmCustomServiceConfig);
            }
        });
    }

    private void startLoad(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        // Each missing argument fails the load at once, before any timeout is started or any rit
        // is looked up.
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }

        if (gmAdSlotFullVideo == null) {
            log("adSlot is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }

        if (gmCustomServiceConfig == null) {
            log("serviceConfig is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }

        adnSlotId = gmCustomServiceConfig.getADNNetworkSlotId();

        log("ad start Load");

        // Each rit names one network ad to request. A null or empty list goes to the else branch
        // and fails the load, quoting the slot id.
        List<CBAdRitBean.Rit> rits = AdRitManager.getRits(adnSlotId);
        if (rits != null && rits.size() > 0) {
            // Started before any load, so the timeout bounds the whole auction, including loads
            // that never report back.
            startTimeout();
            startingLoads = true;
            // Rits that are null, have no adnType, or whose adnType creates no ad are skipped and
            // never enter the pending list. If all of them are skipped, the check after the loop
            // finds the list empty and posts a no-ad failure.
            for (CBAdRitBean.Rit rit : rits) {
                if (rit == null) {
                    log("skip load, because rit is null");
                    continue;
                }

                if (rit.adnType == null) {
                    log("skip load, because rit.adnType is null = " + rit);
                    continue;
                }

                final ICBFullScreenAd ad = rit.adnType.createFullScreenAd();
                if (ad != null) {
                    log("start load " + rit);
                    // Added before the listener is set and load is called, so a callback that
                    // fires early finds the ad and removes it.
                    mLoadingAdapterList.add(ad);
                    ad.setListener(new ICBFullScreenAd.OnFullScreenAdListener() {
                        @Override
                        public void onAdLoadedUIThread() {
                            log(rit.adn_rit_id + " onAdLoadedUIThread");
                            // Once the timeout has posted the result, a late load is dropped; it
                            // was already told it lost by timeout.
                            if (isTimeout()) {
                                log("onAdLoadedUIThread timeout");
                                return;
                            }

                            // Removed before the eCPM comparison so that the finish check right
                            // after counts this load as settled.
                            mLoadingAdapterList.remove(ad);
                            handleAdLoaded(ad);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onAdLoadFailedUIThread(int code, String msg) {
                            log(rit.adn_rit_id + " onAdLoadFailedUIThread code = " + code + " msg = " + msg);
                            if (isTimeout()) {
                                log("onAdLoadFailedUIThread timeout");
                                return;
                            }

                            // A failed ad is told it lost for NO_AD, never becomes chosen, and
                            // only leaves the pending list.
                            ad.receiveBidResult(false, 0, CBBiddingLossReason.NO_AD.getLossReason(), null);
                            mLoadingAdapterList.remove(ad);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onAdVideoCacheUIThread() {
                            log(rit.adn_rit_id + " onAdVideoCacheUIThread");
                            // postAdCached drops a cache event from a losing ad, or one that
                            // arrives before loading ends. postLoadResult checks the winner's
                            // cache again later.
                            postAdCached(ad);
                        }

                        //广告展示成功
                        @Override
                        public void onFullScreenAdShowUIThread() {
                            log(rit.adn_rit_id + " onFullScreenAdShowUIThread");
                            callFullVideoAdShow();
                        }

                        //广告被点击
                        @Override
                        public void onFullScreenAdClickUIThread() {
                            log(rit.adn_rit_id + " onFullScreenAdClickUIThread");
                            callFullVideoAdClick();
                        }

                        //广告被关闭
                        @Override
                        public void onFullScreenAdClosedUIThread() {
                            log(rit.adn_rit_id + " onFullScreenAdClosedUIThread");
                            callFullVideoAdClosed();
                        }

                        @Override
                        public void onFullVideoCompleteUIThread() {
                            log(rit.adn_rit_id + " onFullVideoCompleteUIThread");
                            callFullVideoComplete();
                        }

                        @Override
                        public void onFullScreenAdErrorUIThread() {
                            log(rit.adn_rit_id + " onFullScreenAdErrorUIThread");
                            callFullVideoError();
                        }

                        @Override
                        public void onFullScreenAdRewardVerifyUIThread(final ICBFullScreenAd.RewardBean rewardBean) {
                            // The reward item reads the bean's fields each time it is asked, and
                            // it always reports the reward as verified.
                            callFullVideoRewardVerify(new RewardItem() {
                                @Override
                                public float getAmount() {
                                    return rewardBean.rewardAmount;
                                }

                                @Override
                                public String getRewardName() {
                                    return rewardBean.rewardName;
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    return rewardBean.customData;
                                }

                                @Override
                                public boolean rewardVerify() {
                                    return true;
                                }
                            });
                        }

                        @Override
                        public void onFullScreenAdSkippedUIThread() {
                            callFullVideoSkippedVideo();
                        }
                    });

                    // create request bean; orientation 2 means landscape
                    CBFullScreenAdRequestBean requestBean = new CBFullScreenAdRequestBean(rit.adn_rit_id, gmAdSlotFullVideo.getRewardAmount(), gmAdSlotFullVideo.getRewardName());
                    requestBean.isLandscape = gmAdSlotFullVideo.getOrientation() == 2;
                    // Results for this rit arrive later through the listener set above; meanwhile
                    // the loop moves on to the next rit.
                    ad.load(context, requestBean);
                } else {
                    log("skip load, because create FullScreen Ad is null");
                }
            }
            // Cleared only after every load has been started, then checked once. This ends the
            // loading if every load already settled, or if the list never filled.
            startingLoads = false;
            checkAllLoadingFinish();
        } else {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + gmCustomServiceConfig.getADNNetworkSlotId() + " can not find rits: " + adnSlotId));
            return;
        }
    }

    /**
     * Keeps the higher eCPM and tells the other ad it lost for LOW_PRICE; on a tie the earlier ad
     * stays chosen. Example: A loads at 5, then B at 8, so B is chosen and A loses. A later C at 8
     * loses to B, because 8 is not greater than 8.
     */
    private void handleAdLoaded(ICBFullScreenAd adnNetwork) {
        if (mChosenNetwork == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            mChosenNetwork = adnNetwork;
        } else {
            if (adnNetwork.getECPM() > mChosenNetwork.getECPM()) {
                log("handledAdLoaded mChosenNetwork is small adnNetwork");
                mChosenNetwork.receiveBidResult(false, 0, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
                mChosenNetwork = adnNetwork;
            } else {
                log("handledAdLoaded adnNetwork  is small mChosenNetwork");
                adnNetwork.receiveBidResult(false, 0, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    private void checkAllLoadingFinish() {
        // A load that settles inside its load call must not end the loading while later rits
        // are still to be started; the check after the loop covers it.
        if (startingLoads) {
            return;
        }
        if (mLoadingAdapterList.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");

            // Stopping the timeout before posting keeps the runnable from posting a second result.
            stopTimeout();

            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Reached from both end paths, all loads settled or timeout fired. On the timeout path the
     * list may still hold pending loads.
     */
    private void postLoadResult() {
        if (mChosenNetwork == null) {
            log("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            if (isBidding()) {
                double ecpm = mChosenNetwork.getECPM();
                log("postLoadResult callLoadSuccess ecpm = " + ecpm);
                callLoadSuccess(ecpm);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }

        // Any load still pending at this point lost by timeout. Clearing the list also lets the
        // postAdCached check below pass.
        if (!mLoadingAdapterList.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (ICBFullScreenAd adNetwork : mLoadingAdapterList) {
                adNetwork.receiveBidResult(false, 0, CBBiddingLossReason.TIME_OUT.getLossReason(), null);
            }
            mLoadingAdapterList.clear();
        }

        // After the list is cleared, so a winner cached before the timeout is reported too.
        if (mChosenNetwork != null) {
            postAdCached(mChosenNetwork);
        }
    }

    /**
     * Passes only when no load is pending or still to be started, the ad is the winner and its
     * video is cached, so losers never report a cache event.
     */
    private void postAdCached(ICBFullScreenAd ad) {
        if (mLoadingAdapterList.isEmpty()
                && !startingLoads
                && mChosenNetwork == ad
                && ad.isAdVideoCached()) {
            log("postAdCached");
            callAdVideoCache();
        }
    }

    @Override
    public void showAd(Activity activity) {
        log("start showAd");

        // With no chosen network, showAd does nothing.
        if (mChosenNetwork != null) {
            mChosenNetwork.show(activity);
        }
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Ready only when a winner exists and it reports ready itself; with no winner the answer
        // is always not ready.
        if (mChosenNetwork != null && mChosenNetwork.isReadyStatus()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            log("isReady = false");
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraDatas) {
        // The mediation layer's final win or loss goes to the chosen network only. Losing ads were
        // told their result during loading.
        super.receiveBidResult(win, winnerPrice, loseReason, extraDatas);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extraDatas);
        if (mChosenNetwork != null) {
            mChosenNetwork.receiveBidResult(win, winnerPrice, loseReason, extraDatas);
        }
    }

    // bidding type 1 reports the eCPM on load success
    private boolean isBidding() {
        return getBiddingType() == 1;
    }

    private void startTimeout() {
        // The delay is read from AdRitManager on each load, and Handler.postDelayed treats it as
        // milliseconds.
        long timeout = AdRitManager.getLoadTimeout();
        log("start timeout " + timeout);
        mHandler.postDelayed(mTimeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        // The flag backs up removeCallbacks, so the runnable stays inert even if it still runs.
        timeoutStopped = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    private boolean isTimeout() {
        // True only after the timeout runnable ran before every load had settled.
        return timeoutReached;
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        // Lifecycle calls reach only the chosen network; losing ads get none.
        if (mChosenNetwork != null) {
            mChosenNetwork.onPause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (mChosenNetwork != null) {
            mChosenNetwork.onResume();
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (mChosenNetwork != null) {
            mChosenNetwork.onDestroy();
        }
    }

    private void log(String msg) {
        // Tags each line with the class name and the current slot id.
        CBLog.log("CBFullScreenAdapter", adnSlotId, msg);
    }
}
