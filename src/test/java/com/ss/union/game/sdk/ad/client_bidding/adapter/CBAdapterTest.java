/*
 * Runs the full-screen and interstitial client-bidding adapters through the same scenarios by
 * looping over BOTH. Each scenario sets up per-rit fills on StandInAdNetwork and then advances the
 * main Robolectric looper with idle, which releases delayed fills and the load timeout. The host
 * lambda writes every adapter callback into calls as a string, so the assertions compare callback
 * order and arguments, and each ad's events list shows which rit got bid results and lifecycle
 * calls. Because the network and calls are shared across iterations, each scenario must call
 * reset() before its fills.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.adn.StandInAdNetwork;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CBAdapterTest {
    /**
     * Runs each scenario twice: false drives CBInterstitialAdapter and true drives
     * CBFullScreenAdapter.
     */
    private static final boolean[] BOTH = {false, true};
    private final List<String> calls = new ArrayList<>();
    /**
     * Turns a callback into one string. A RewardItem gives call, amount and name, e.g.
     * "callFullVideoRewardVerify 10.0 金币". A null value gives the bare call name, and any other
     * value is appended, e.g. "callLoadSuccess 8.0".
     */
    private final GMCustomBaseAdapter.Host host = (call, value) -> calls.add(value instanceof RewardItem
            ? call + " " + ((RewardItem) value).getAmount() + " " + ((RewardItem) value).getRewardName()
            : value == null ? call : call + " " + value);

    @Before
    public void setUp() throws Exception {
        // Resets the SDK before the ad config is parsed, so the rits come only from the default
        // init data parsed next.
        TestSupport.resetSdk();
        // the init answer's data, as PrivacyPolicyInit hands it over
        ConfigManager.AdConfig.parse(StandInServer.defaultData().getJSONObject("apps").getJSONObject("100001"));
    }

    private void reset() {
        // Clears the network's fills and recorded events and empties calls, so each scenario's
        // assertions see only its own output.
        StandInAdNetwork.reset();
        calls.clear();
    }

    /**
     * Callers set slot to false, or pass a null context or config, to reach the adapter's argument
     * checks; each check fails the load with its own message. The full-screen slot's reward name
     * and amount 10 reappear in the reward-verify callback.
     */
    private GMCustomBaseAdapter load(boolean full, Context context, boolean slot, GMCustomServiceConfig config) {
        if (full) {
            CBFullScreenAdapter adapter = new CBFullScreenAdapter();
            adapter.hostLoad(context, slot ? new GMAdSlotFullVideo("金币", 10, 2) : null, config, host);
            return adapter;
        }
        CBInterstitialAdapter adapter = new CBInterstitialAdapter();
        adapter.hostLoad(context, slot ? new GMAdSlotInterstitial() : null, config, host);
        return adapter;
    }

    /**
     * The service config name selects the rit group. With biddingType 1 the success callback
     * carries the winning ecpm; with 0 it carries no price, as the tie case shows.
     */
    private GMCustomBaseAdapter load(boolean full, int biddingType) {
        return load(full, RuntimeEnvironment.getApplication(), true,
                new GMCustomServiceConfig(full ? "cb_full_screen" : "cb_interstitial", biddingType));
    }

    /**
     * Builds the same rit name as fill(), so it reads the events of the rit that fill configured.
     */
    private static StandInAdNetwork.Ad ad(boolean full, int n) {
        return StandInAdNetwork.ad((full ? "cb_full_" : "cb_inter_") + n);
    }

    /**
     * The delay is in looper milliseconds. 0 answers once the looper idles, and -1 answers inside
     * the load call itself.
     */
    private static void fill(boolean full, int n, double ecpm, long delay) {
        StandInAdNetwork.fill((full ? "cb_full_" : "cb_inter_") + n, ecpm, delay);
    }

    /**
     * Keeps only callLoadSuccess/callLoadFail entries and drops later callbacks such as
     * callAdVideoCache.
     */
    private List<String> results() {
        List<String> results = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith("callLoad")) {
                results.add(call);
            }
        }
        return results;
    }

    /**
     * Both the fill delays and the adapter's load timeout run on this looper clock, so tests step
     * time explicitly.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void higherEcpmWinsAndTieKeepsFirst() {
        for (boolean full : BOTH) {
            reset();
            // Rit 1 bids 5 at once and rit 2 bids 8 after 100 ms. idle(200) lets both answer, 8
            // wins, and only the loser gets a loss notice; the winner hears nothing until
            // receiveBidResult.
            fill(full, 1, 5, 0);
            fill(full, 2, 8, 100);
            load(full, 1);
            idle(200);
            assertEquals(Arrays.asList("callLoadSuccess 8.0"), results());
            assertEquals(Arrays.asList("bid false 0.0 1"), ad(full, 1).events);
            assertEquals(0, ad(full, 2).events.size());

            reset(); // the first rit fills inside its load call
            fill(full, 1, 5, -1);
            fill(full, 2, 8, 100);
            load(full, 1);
            idle(200);
            assertEquals(Arrays.asList("callLoadSuccess 8.0"), results());

            reset();
            // Equal ecpm of 5: the first rit keeps the win, so the loss notice goes to rit 2 and
            // rit 1 has no events.
            fill(full, 1, 5, 0);
            fill(full, 2, 5, 0);
            load(full, 0);
            idle(0);
            assertEquals(Arrays.asList("callLoadSuccess"), results());
            assertEquals(0, ad(full, 1).events.size());
            assertEquals(Arrays.asList("bid false 0.0 1"), ad(full, 2).events);
        }
    }

    @Test
    public void noFillGetsNoAdAndNoneFillingFails() {
        for (boolean full : BOTH) {
            reset();
            // Only rit 2 fills, so it wins at 7, and the unfilled rit 1 gets a loss notice with
            // code 2 rather than the code 1 seen when outbid.
            fill(full, 2, 7, 0);
            load(full, 1);
            idle(0);
            assertEquals(Arrays.asList("callLoadSuccess 7.0"), results());
            assertEquals(Arrays.asList("bid false 0.0 2"), ad(full, 1).events);

            reset();
            // With no fills, the only callback is a load failure with code 60001 and the "no ad"
            // message.
            load(full, 1);
            idle(0);
            assertEquals(Arrays.asList("callLoadFail 60001 client bidding load error: no ad"), calls);
            assertEquals(Arrays.asList("bid false 0.0 2"), ad(full, 2).events);
        }
    }

    @Test
    public void ritThatNeverAnswersTimesOut() {
        for (boolean full : BOTH) {
            reset();
            fill(full, 1, 5, 0);
            // Rit 2 would bid 9 only after 60 s. At 1999 ms nothing has been reported; at 2000 ms
            // the load settles on rit 1's 5, and for full-screen the cache callback follows at
            // once.
            fill(full, 2, 9, 60000);
            GMCustomBaseAdapter adapter = load(full, 1);
            idle(1999);
            assertEquals(0, calls.size());
            idle(1);
            List<String> expected = full ? Arrays.asList("callLoadSuccess 5.0", "callAdVideoCache")
                    : Arrays.asList("callLoadSuccess 5.0");
            assertEquals(expected, calls);
            // The rit cut off by the timeout gets a loss notice with code 3.
            assertEquals(Arrays.asList("bid false 0.0 3"), ad(full, 2).events);

            // Rit 2's late fill changes neither the callbacks nor its events, so a timed-out
            // answer is ignored.
            idle(60000);
            assertEquals(expected, calls);
            assertEquals(Arrays.asList("bid false 0.0 3"), ad(full, 2).events);
            assertEquals(0, ad(full, 1).events.size());
            // The host's bid result is forwarded only to the winner rit 1, as a win at 5.0.
            adapter.receiveBidResult(true, 5, 0, null);
            assertEquals(Arrays.asList("bid true 5.0 0"), ad(full, 1).events);
        }
    }

    @Test
    public void missingRitsOrArgumentsFailWithMessage() {
        String error = "callLoadFail 60001 client bidding load error: ";
        for (boolean full : BOTH) {
            reset();
            Context app = RuntimeEnvironment.getApplication();
            // Four loads, each with one bad input: an unknown config name, a null context, a null
            // slot and a null config. Each one yields exactly one failure, in call order.
            load(full, app, true, new GMCustomServiceConfig("cb_none", 1));
            load(full, null, true, new GMCustomServiceConfig("cb_interstitial", 1));
            load(full, app, false, new GMCustomServiceConfig("cb_interstitial", 1));
            load(full, app, true, null);
            assertEquals(Arrays.asList(error + "cb_none can not find rits: cb_none", error + "context is null",
                    error + "adSlot is null", error + "service config is null"), calls);
        }
    }

    /**
     * Bid result, pause, resume and destroy reach the winner (the second rit) only.
     */
    private static void assertWinnerOnly(GMCustomBaseAdapter adapter, boolean full, String show) {
        // The load is expected to have finished with rit 2 winning, so the adapter reports ready
        // before any lifecycle call.
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_READY, adapter.isReadyStatus());
        adapter.receiveBidResult(false, 9, 1, null);
        adapter.onPause();
        adapter.onResume();
        adapter.onDestroy();
        // The winner's events begin with the show event recorded by the caller. The loser's only
        // event stays the loss notice it got during load.
        assertEquals(Arrays.asList(show, "bid false 9.0 1", "pause", "resume", "destroy"), ad(full, 2).events);
        assertEquals(Arrays.asList("bid false 0.0 1"), ad(full, 1).events);
    }

    @Test
    public void interstitialShowsWinnerAndPassesItsCallbacks() {
        reset();
        // Both rits fill at once and rit 2 wins at 8. The interstitial path has no
        // callAdVideoCache step.
        fill(false, 1, 5, 0);
        fill(false, 2, 8, 0);
        CBInterstitialAdapter adapter = (CBInterstitialAdapter) load(false, 1);
        idle(0);
        // showAd takes a started Activity, which buildActivity().setup() provides.
        adapter.showAd(Robolectric.buildActivity(Activity.class).setup().get());
        StandInAdNetwork.Interstitial winner = (StandInAdNetwork.Interstitial) ad(false, 2);
        // Clicks and closes on the winning ad must reach the host as interstitial callbacks, in
        // that order.
        winner.click();
        winner.close();
        assertEquals(Arrays.asList("callLoadSuccess 8.0", "callInterstitialShow", "callInterstitialAdClick",
                "callInterstitialClosed"), calls);
        assertWinnerOnly(adapter, false, "show");
    }

    @Test
    public void fullScreenCachesWinnerAfterResultAndRewards() {
        reset();
        fill(true, 1, 5, 0);
        // Rit 2 fills 100 ms late, yet callAdVideoCache still follows callLoadSuccess, so caching
        // waits for the bid outcome.
        fill(true, 2, 8, 100);
        CBFullScreenAdapter adapter = (CBFullScreenAdapter) load(true, 1);
        idle(200);
        adapter.showAd(Robolectric.buildActivity(Activity.class).setup().get());
        StandInAdNetwork.FullScreen winner = (StandInAdNetwork.FullScreen) ad(true, 2);
        winner.click();
        // Completion is followed by reward verify, which carries the slot's amount 10 and reward
        // name.
        winner.complete();
        winner.skip();
        winner.close();
        assertEquals(Arrays.asList("callLoadSuccess 8.0", "callAdVideoCache", "callFullVideoAdShow",
                "callFullVideoAdClick", "callFullVideoComplete", "callFullVideoRewardVerify 10.0 金币",
                "callFullVideoSkippedVideo", "callFullVideoAdClosed"), calls);
        // The full-screen winner records its show as "show landscape".
        assertWinnerOnly(adapter, true, "show landscape");
    }
}
