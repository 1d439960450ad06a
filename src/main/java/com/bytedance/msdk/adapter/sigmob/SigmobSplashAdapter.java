/*
 * Adapts Sigmob splash ads to the mediation splash adapter. loadAd records the context and an
 * optional load timeout, then creates an inner ad object whose loadSplashAd builds a WindSplashAD
 * request and loads it either with bid markup (adm) or without. The inner listener relays load
 * results to the adapter's notify methods and forwards show, click, close, skip and show-error
 * events to the splash callback. Readiness, destruction and showing all hinge on the windSplashAd
 * field: onDestroy nulls it, after which hasDestroyed is true, isReadyStatus reports not ready and
 * showSplashAd does nothing.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMSplashBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

public class SigmobSplashAdapter extends GMSplashBaseAdapter {
    private Context context;
    private SigmobSplashAd splashAd;
    /**
     * Load timeout in milliseconds; defaults to 3000 unless the load map supplies
     * "ad_load_timeout".
     */
    private int timeoutMs = 3000;

    /**
     * Converts the timeout to whole seconds for the Sigmob fetch delay, truncating and never going
     * below 1: 3000 gives 3, 2500 gives 2, and 500 (or any value under 1000, including negatives)
     * gives 1.
     */
    private int getFetchDelaySeconds() {
        if (timeoutMs < 1000) {
            return 1;
        }
        return timeoutMs / 1000;
    }

    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getSdkVersion() {
        // Falls back to "0.0" if the Sigmob SDK throws while reporting its version.
        try {
            return WindAds.getVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        super.loadAd(context, map);
        this.context = context;
        // A missing splash slot is reported as a load failure before any state beyond the context
        // is touched.
        if (mGMAdSlotSplash == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // A null map returns without notifying success or failure and without creating an ad
        // object.
        if (map == null) {
            return;
        }

        if (map.containsKey("ad_load_timeout")) {
            // The value is cast to Integer and unboxed, so a non-Integer value throws
            // ClassCastException and a null value throws NullPointerException.
            timeoutMs = (int) map.get("ad_load_timeout");
        }
        splashAd = new SigmobSplashAd();
        splashAd.loadSplashAd();
    }

    class SigmobSplashAd extends TTBaseAd {
        WindSplashAD windSplashAd;

        @JProtect
        void loadSplashAd() {
            // Loading is attempted only with an Activity context; otherwise nothing is requested
            // and the load fails.
            if (SigmobSplashAdapter.this.context instanceof Activity) {
                // Request uses the adapter's slot id and the slot's user id; the third argument is
                // passed as null.
                WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(SigmobSplashAdapter.this.getAdSlotId(),
                        mGMAdSlotSplash.getUserID(), null);
                // Must be set before the WindSplashAD is built from this request, since the
                // request is handed over next.
                splashAdRequest.setFetchDelay(getFetchDelaySeconds());
                windSplashAd = new WindSplashAD(splashAdRequest, splashListener);
                // Non-empty adm selects the bidding path, loading with the markup instead of a
                // plain request.
                if (!TextUtils.isEmpty(SigmobSplashAdapter.this.getAdm())) {
                    Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(SigmobSplashAdapter.this.getAdapterRit(),
                            SigmobSplashAdapter.this.getAdSlotId())
                            + "loadBidAd......SigmobSplashAdapter...loadAd start...."
                            + "adm:" + SigmobSplashAdapter.this.getAdm());
                    windSplashAd.loadAd(SigmobSplashAdapter.this.getAdm());
                } else {
                    Logger.d("TTMediationSDK", TTLogUtil.getTagThirdLevelById(SigmobSplashAdapter.this.getAdapterRit(),
                            SigmobSplashAdapter.this.getAdSlotId())
                            + "loadAd......SigmobSplashAdapter...loadAd start....");
                    windSplashAd.loadAd();

                }
            } else {
                SigmobSplashAdapter.this.notifyAdFailed(new AdError(AdError.ERROR_CODE_UNKNOWN, "context is not an Activity"));
            }
        }

        @Override
        public boolean hasDestroyed() {
            return windSplashAd == null;
        }

        WindSplashADListener splashListener = new WindSplashADListener() {

            @JProtect
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                Log.e("TTMediationSDK", "sigmob_splash_onSplashAdLoadSuccess");
                // Hands this inner ad object to the adapter as the loaded ad, so later show and
                // ready calls go through it.
                SigmobSplashAdapter.this.notifyAdLoaded(SigmobSplashAd.this);
            }


            @JProtect
            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                // A null Sigmob error still produces a failure notification, using a default
                // AdError.
                if (error == null)
                    SigmobSplashAdapter.this.notifyAdFailed(new AdError());
                else
                    SigmobSplashAdapter.this.notifyAdFailed(new AdError(error.getErrorCode(), error.getMessage()));
            }


            @JProtect
            @Override
            public void onSplashAdShow(String placementId) {
                Log.e("TTMediationSDK", "sigmob_splash_onSplashAdShow");
                // Events are forwarded only when the callback is a splash listener; otherwise they
                // are logged and dropped.
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdShow();
                }
            }


            @JProtect
            @Override
            public void onSplashAdClick(String placementId) {
                Log.e("TTMediationSDK", "sigmob_splash_onSplashAdClick");
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdClicked();
                }
            }


            @JProtect
            @Override
            public void onSplashAdClose(String placementId) {
                Log.e("TTMediationSDK", "sigmob_splash_onSplashAdClose");
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdDismiss();
                }
            }


            @JProtect
            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                Log.e("TTMediationSDK", "sigmob_splash_onSplashAdShowError");
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdShowFail(new AdError(error.getErrorCode(), error.getMessage()));
                }
            }


            @JProtect
            @Override
            public void onSplashAdSkip(String placementId) {
                Log.e("TTMediationSDK", "sigmob_splash_onSplashAdSkip");
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdSkip();
                }
            }

        };

        /**
         * Callers check the callback type first, because this cast throws for any other callback
         * type.
         */
        private ITTAdapterSplashAdListener getAdListener() {
            return (ITTAdapterSplashAdListener) mTTAdatperCallback;
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            // Ready only while the ad is not destroyed and the Sigmob SDK itself reports it ready.
            if (windSplashAd != null && windSplashAd.isReady()) {
                return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public void onDestroy() {
            // Clearing the reference marks the ad as destroyed for hasDestroyed and turns later
            // show calls into no-ops.
            windSplashAd = null;
        }

        @JProtect
        @Override
        public void showSplashAd(ViewGroup viewGroup) {
            if (windSplashAd != null && viewGroup != null) {
                // Empties the container first so the splash view is shown in it alone.
                viewGroup.removeAllViews();
                windSplashAd.show(viewGroup);
            }
        }
    }
}
