/*
 * Runs a client-side auction for an interstitial slot. On the UI thread it looks up the rits for
 * the mediation slot id, starts an interstitial load for each, and keeps the loaded ad with the
 * highest eCPM as the chosen network. Loading ends when every started load has reported back or
 * when the AdRitManager timeout fires. Either way, postLoadResult reports success or failure to
 * the mediation layer and tells pending loads they lost by timeout. There is no video-cache or
 * reward step: after loading, showing, readiness, bid results, lifecycle calls and interstitial
 * events simply go through the chosen network.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.ss.union.game.sdk.ad.client_bidding.manager.AdRitManager;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBInterstitialAdapter extends GMCustomInterstitialAdapter {
    /**
     * Mediation slot id from the service config. It keys the rit lookup and tags log lines, and
     * stays empty until the null checks in startLoad pass.
     */
    private String adnSlotId = "";
    /**
     * Ads started but not yet reported; the loading ends early only when this list becomes empty.
     * Entries still here when the result is posted are told they lost by timeout, and the list is
     * cleared.
     */
    private final List<ICBInterstitialAd> mLoadingAdapterList = new LinkedList<>();
    /**
     * Best-eCPM ad so far, and after loading the only ad that is shown or forwarded bid results
     * and lifecycle calls. It stays null if every load fails.
     */
    private ICBInterstitialAd mChosenNetwork;
    /**
     * Set once all loads have reported, so the timeout runnable becomes a no-op.
     */
    private boolean timeoutStopped = false;
    /**
     * Set when the timeout wins the race. After that, load callbacks return early.
     */
    private boolean timeoutReached = false;
    /**
     * True during the rit loop, so a load that settles early cannot end the loading while later
     * rits are still to be started.
     */
    private boolean startingLoads = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts whatever has loaded when the configured timeout expires, unless stopTimeout ran first;
     * if nothing has loaded, this is a no-ad failure.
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
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        // startLoad always runs through CBThreadUtils.runOnUIThread rather than on the caller's
        // thread.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                startLoad(context, gmAdSlotInterstitial, gmCustomServiceConfig);
            }
        });
    }

    private void startLoad(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        // A missing context, slot or config fails the load before any rit lookup or timeout.
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }

        if (gmAdSlotInterstitial == null) {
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

        // No rits for the slot id means an immediate failure quoting the id, in the else branch.
        List<CBAdRitBean.Rit> rits = AdRitManager.getRits(adnSlotId);
        if (rits != null && rits.size() > 0) {
            // The timeout runs from before the first load, so it covers every load in the auction.
            startTimeout();
            startingLoads = true;
            // Null rits, rits without adnType, and rits whose adnType creates no ad are skipped
            // and never counted as pending. If all are skipped, the check after the loop posts a
            // no-ad failure.
            for (CBAdRitBean.Rit rit : rits) {
                if (rit == null) {
                    log("skip load, because rit is null");
                    continue;
                }

                if (rit.adnType == null) {
                    log("skip load, because rit.adnType is null = " + rit);
                    continue;
                }

                final ICBInterstitialAd ad = rit.adnType.createInterstitialAd();
                if (ad != null) {
                    log("start load " + rit);
                    // Added before load is called, so a callback that fires early finds the ad and
                    // removes it.
                    mLoadingAdapterList.add(ad);
                    ad.setListener(new ICBInterstitialAd.OnInterstitialAdListener() {
                        @Override
                        public void onAdLoadedUIThread() {
                            log(rit.adn_rit_id + " onAdLoadedUIThread");

                            // A load that finishes after the timeout is ignored; it was already
                            // told it lost by timeout.
                            if (isTimeout()) {
                                log("onAdLoadedUIThread timeout");
                                return;
                            }

                            // Removed before the comparison so the finish check that follows
                            // counts this ad as settled.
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

                            // A failed ad is told NO_AD and simply leaves the pending list.
                            ad.receiveBidResult(false, 0, CBBiddingLossReason.NO_AD.getLossReason(), null);
                            mLoadingAdapterList.remove(ad);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onInterstitialAdShowUIThread() {
                            log(rit.adn_rit_id + " onInterstitialAdShowUIThread");
                            callInterstitialShow();
                        }

                        @Override
                        public void onInterstitialAdClickUIThread() {
                            log(rit.adn_rit_id + " onInterstitialAdClickUIThread");
                            callInterstitialAdClick();
                        }

                        @Override
                        public void onInterstitialAdClosedUIThread() {
                            log(rit.adn_rit_id + " onInterstitialAdClosedUIThread");
                            callInterstitialClosed();
                        }

                        @Override
                        public void onInterstitialAdOpenedUIThread() {
                            log(rit.adn_rit_id + " onInterstitialAdOpenedUIThread");
                            callInterstitialAdOpened();
                        }

                        @Override
                        public void onInterstitialAdLeftApplicationUIThread() {
                            log(rit.adn_rit_id + " onInterstitialAdLeftApplicationUIThread");
                            callInterstitialAdLeftApplication();
                        }
                    });
                    // create interstitial req bean
                    CBInterstitialAdRequestBean bean = new CBInterstitialAdRequestBean(rit.adn_rit_id);
                    ad.load(context, bean);
                } else {
                    log("skip load, because create Interstitial Ad is null");
                }
            }
            // After all loads have been started, one check ends the loading if every load has
            // already settled or none was started.
            startingLoads = false;
            checkAllLoadingFinish();
        } else {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + gmCustomServiceConfig.getADNNetworkSlotId() + " can not find rits: " + adnSlotId));
            return;
        }
    }

    /**
     * The strictly higher eCPM wins and the other ad is told LOW_PRICE; on a tie the first ad
     * keeps the win. Example: X at 3, then Y at 2, keeps X and Y loses. A later Z at 4 takes over
     * and X loses.
     */
    private void handleAdLoaded(ICBInterstitialAd adnNetwork) {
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

            // Stopping the timeout first stops the runnable from posting a second result.
            stopTimeout();

            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Shared by the all-settled path and the timeout path. Only the timeout path can still have
     * pending loads here.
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

        // Loads still pending lost by timeout. Once told, they are dropped, with no further step
        // after this.
        if (!mLoadingAdapterList.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (ICBInterstitialAd adNetwork : mLoadingAdapterList) {
                adNetwork.receiveBidResult(false, 0, CBBiddingLossReason.TIME_OUT.getLossReason(), null);
            }
            mLoadingAdapterList.clear();
        }
    }

    @Override
    public void showAd(Activity activity) {
        log("start showAd");
        // showAd does nothing when no ad won.
        if (mChosenNetwork != null) {
            mChosenNetwork.show(activity);
        }
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Not ready whenever no ad won; otherwise the winner's own readiness decides.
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
        // The final auction result is passed only to the chosen network; losing ads were told
        // during loading.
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
        // Fetched on each load from AdRitManager and used as a postDelayed delay in milliseconds.
        long timeout = AdRitManager.getLoadTimeout();
        log("start timeout " + timeout);
        mHandler.postDelayed(mTimeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        // The flag keeps the runnable inert even if removeCallbacks does not stop it.
        timeoutStopped = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    private boolean isTimeout() {
        // True only if the timeout fired before all loads had settled.
        return timeoutReached;
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        // Only the chosen network follows the adapter's lifecycle.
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
        CBLog.log("CBInterstitialAdapter", adnSlotId, msg);
    }
}
