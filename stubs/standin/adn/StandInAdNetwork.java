package standin.adn;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad networks behind client bidding. It fills only the rit ids its caller
 * registered, each with its eCPM and after its delay, and answers no fill for any other. Each ad
 * keeps what reached it (bid results, show, pause, resume, destroy); a host call plays what the
 * user does with a shown ad (click, close, and for full screen complete and skip).
 */
public class StandInAdNetwork {
    public static final int CODE_NO_FILL = 20001;

    private static final Map<String, double[]> fills = new HashMap<>();
    private static final List<Ad> ads = new ArrayList<>();

    /**
     * Registers a rit: a load of it fills after delayMs with this eCPM; a negative delay fills
     * inside the load call.
     */
    public static synchronized void fill(String ritId, double ecpm, long delayMs) {
        fills.put(ritId, new double[]{ecpm, delayMs});
    }

    public static synchronized void reset() {
        fills.clear();
        ads.clear();
    }

    /**
     * The last ad created for the rit, or null.
     */
    public static synchronized Ad ad(String ritId) {
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (ads.get(i).ritId.equals(ritId)) {
                return ads.get(i);
            }
        }
        return null;
    }

    public abstract static class Ad {
        public final List<String> events = new ArrayList<>();
        String ritId;
        private double ecpm;
        private boolean loaded;

        void startLoad(final String ritId) {
            this.ritId = ritId;
            final double[] fill;
            synchronized (StandInAdNetwork.class) {
                ads.add(this);
                fill = fills.get(ritId);
            }
            LogUtils.log("StandInAdNetwork", "load " + ritId + (fill == null ? " no fill" : " ecpm " + fill[0]));
            Runnable settle = new Runnable() {
                @Override
                public void run() {
                    if (fill == null) {
                        onFailed(CODE_NO_FILL, "no fill: " + ritId);
                    } else {
                        ecpm = fill[0];
                        loaded = true;
                        onLoaded();
                    }
                }
            };
            if (fill != null && fill[1] < 0) {
                settle.run();
            } else {
                MainThreadExecutor.postDelayed(settle, fill == null ? 0 : (long) fill[1]);
            }
        }

        abstract void onLoaded();

        abstract void onFailed(int code, String msg);

        void event(String event) {
            LogUtils.log("StandInAdNetwork", ritId + " " + event);
            events.add(event);
        }

        public double getECPM() {
            return ecpm;
        }

        public boolean isReadyStatus() {
            return loaded;
        }

        public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraDatas) {
            event("bid " + win + " " + winnerPrice + " " + loseReason);
        }

        public void onPause() {
            event("pause");
        }

        public void onResume() {
            event("resume");
        }

        public void onDestroy() {
            event("destroy");
        }
    }

    public static class Interstitial extends Ad implements ICBInterstitialAd {
        private OnInterstitialAdListener listener;

        @Override
        public void setListener(OnInterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void load(Context context, CBInterstitialAdRequestBean requestBean) {
            startLoad(requestBean.ritId);
        }

        @Override
        void onLoaded() {
            listener.onAdLoadedUIThread();
        }

        @Override
        void onFailed(int code, String msg) {
            listener.onAdLoadFailedUIThread(code, msg);
        }

        @Override
        public void show(Activity activity) {
            event("show");
            listener.onInterstitialAdShowUIThread();
        }

        public void click() {
            listener.onInterstitialAdClickUIThread();
        }

        public void close() {
            listener.onInterstitialAdClosedUIThread();
        }
    }

    public static class FullScreen extends Ad implements ICBFullScreenAd {
        private OnFullScreenAdListener listener;
        private CBFullScreenAdRequestBean request;
        private boolean cached;

        @Override
        public void setListener(OnFullScreenAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void load(Context context, CBFullScreenAdRequestBean requestBean) {
            request = requestBean;
            startLoad(requestBean.ritId);
        }

        /**
         * The video is cached just after the ad loaded.
         */
        @Override
        void onLoaded() {
            listener.onAdLoadedUIThread();
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    cached = true;
                    listener.onAdVideoCacheUIThread();
                }
            });
        }

        @Override
        void onFailed(int code, String msg) {
            listener.onAdLoadFailedUIThread(code, msg);
        }

        @Override
        public boolean isAdVideoCached() {
            return cached;
        }

        @Override
        public void show(Activity activity) {
            event("show " + (request.isLandscape ? "landscape" : "portrait"));
            listener.onFullScreenAdShowUIThread();
        }

        public void click() {
            listener.onFullScreenAdClickUIThread();
        }

        /**
         * The video played to its end: complete, then the reward of the request.
         */
        public void complete() {
            listener.onFullVideoCompleteUIThread();
            RewardBean reward = new RewardBean();
            reward.rewardAmount = request.rewardAmount;
            reward.rewardName = request.rewardName;
            reward.customData = new HashMap<>();
            listener.onFullScreenAdRewardVerifyUIThread(reward);
        }

        public void skip() {
            listener.onFullScreenAdSkippedUIThread();
        }

        public void close() {
            listener.onFullScreenAdClosedUIThread();
        }
    }
}
