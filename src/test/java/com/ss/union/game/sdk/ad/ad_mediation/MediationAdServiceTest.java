/*
 * Drives the mediation ad service end to end on Robolectric. Game listeners built as proxies
 * record each callback name and argument. The test checks those calls, the ad actions reported to
 * PageStater and the views added to the activity's content, and for a throwing callback, the entry
 * in the behaviour-check log list.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import static com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogListPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.tracker.AdDisplayTracker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogListPageTest;
import com.ss.union.game.sdk.core.base.event.PageStater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationAdServiceTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * All arguments of all calls in one flat list, so args.get(0) is the first argument of the
     * first call.
     */
    private final List<Object> args = new ArrayList<>();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        BCLogListPageTest.reset();
        // Registers the code ids the ad classes will fill, with the pre-ecpm each returns; 901
        // later reports 12.5.
        GMInterstitialFullAd.addAdUnit("901", "12.5");
        GMSplashAd.addAdUnit("801", "3.0");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's content view, whose child count shows whether an ad view was added.
        content = activity.findViewById(android.R.id.content);
    }

    /** The game's callback: notes calls and arguments, throws from the one named. */
    private <T> T game(Class<T> type, String throwing) {
        // Recording happens before the throw, so the throwing call still appears in calls; every
        // method returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, params) -> {
            calls.add(method.getName());
            if (params != null) args.addAll(Arrays.asList(params));
            if (method.getName().equals(throwing)) {
                throw new IllegalStateException("game bug");
            }
            return null;
        });
    }

    private List<String> events() {
        List<String> actions = new ArrayList<>();
        for (PageStater.Event event : PageStater.getEvents()) {
            // Drops the first 10 characters of ad_action and marks repeat-click events, so an
            // event reads as load or repeat:show.
            actions.add((event.name.endsWith("repeat_click") ? "repeat:" : "") + event.params.get("ad_action").substring(10));
        }
        return actions;
    }

    private void loadInterstitial(String codeID) throws Exception {
        LGMediationAdInterstitialFullAdDTO dto = new LGMediationAdInterstitialFullAdDTO();
        dto.codeID = codeID;
        new LGMediationAdServiceImpl().loadInterstitialFullAd(dto, game(LGMediationAdService.MediationInterstitialFullAdListener.class, null));
        // Loading crosses threads; waiting for the first callback keeps the assertions from
        // running early.
        TestSupport.waitFor(() -> !calls.isEmpty());
    }

    @Test
    public void interstitialFullShowsAndReportsEachCall() throws Exception {
        loadInterstitial("901");
        assertEquals(Arrays.asList("onInterstitialFullAdLoad", "onInterstitialFullCached"), calls);
        final LGMediationAdInterstitialFullAd ad = (LGMediationAdInterstitialFullAd) args.get(0);
        assertTrue(ad instanceof InterstitialFullAdWrapper);
        // Load and cached both carry the same ad object.
        assertEquals(ad, args.get(1));
        assertEquals("12.5", ad.getPreEcpm());
        calls.clear();
        ad.setInteractionCallback(game(LGMediationAdInterstitialFullAd.InteractionCallback.class, "onInterstitialFullClick"));

        // A show started on a background thread adds nothing until the main looper runs, so the
        // view work is posted to the main thread.
        Thread thread = new Thread(() -> ad.showInterstitialFullAd(activity));
        thread.start();
        thread.join();
        assertEquals(0, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        // a repeat within 1 s; the ad has shown, so this show fails
        ad.showInterstitialFullAd(activity);
        GMInterstitialFullAd shown = GMInterstitialFullAd.showing();
        shown.click();
        shown.complete();
        shown.videoError();
        shown.skip();
        shown.close();
        // The quick second show gives onInterstitialFullShowFail. onInterstitialFullClick throws,
        // yet the later calls still arrive.
        assertEquals(Arrays.asList("onInterstitialFullShow", "onInterstitialFullShowFail", "onInterstitialFullClick",
                "onVideoComplete", "onVideoError", "onSkippedVideo", "onInterstitialFullClosed"), calls);
        // The first show gives show and show_success; the quick second show gives show,
        // repeat:show and show_failure; the click is still reported though its callback threw, and
        // the video error also appears as show_failure.
        assertEquals(Arrays.asList("load", "load_success", "load_cached", "show", "show_success", "show", "repeat:show",
                "show_failure", "click", "complete", "show_failure", "skip", "close"), events());

        // destroy on a loaded ad that was not shown
        calls.clear();
        // Cleared so that args.get(0) is the newly loaded ad.
        args.clear();
        loadInterstitial("901");
        LGMediationAdInterstitialFullAd fresh = (LGMediationAdInterstitialFullAd) args.get(0);
        assertTrue(fresh.isReady());
        fresh.destroy();
        assertFalse(fresh.isReady());
    }

    @Test
    public void interstitialFullLoadErrorReachesOnError() throws Exception {
        loadInterstitial("");
        // An empty code id fails the load, and onError's first argument is the no-fill code.
        assertEquals(Arrays.asList("onError", GMInterstitialFullAd.ERROR_NO_FILL), Arrays.asList(calls.get(0), args.get(0)));
        assertEquals(Arrays.asList("load", "load_failure"), events());
    }

    @Test
    public void splashShowsAndRecordsThrowingCallback() throws Exception {
        new LGMediationAdServiceImpl().loadSplashAd("801", game(LGMediationAdService.MediationSplashAdListener.class, null));
        TestSupport.waitFor(() -> !calls.isEmpty());
        LGMediationAdSplashAd ad = (LGMediationAdSplashAd) args.get(0);
        assertTrue(ad instanceof SplashAdWrapper);
        ad.setInteractionCallback(game(LGMediationAdSplashAd.InteractionCallback.class, "onSplashAdClick"));
        ad.showSplashAd(activity);
        assertEquals(1, content.getChildCount());
        // The splash stays marked as showing for code 801 until destroy.
        assertTrue(AdDisplayTracker.isShowing("801"));
        GMSplashAd.showing().click();
        ad.destroy();
        assertFalse(AdDisplayTracker.isShowing("801"));
        assertEquals(Arrays.asList("onSplashAdLoad", "onSplashAdShow", "onSplashAdClick"), calls);
        // The splash reports no click event, unlike the interstitial.
        assertEquals(Arrays.asList("load", "load_success", "show"), events());

        ExpandableListView list = BCLogListPageTest.openList();
        // A null convertView makes the adapter inflate fresh rows; group 0 and its child 0 are the
        // entry written for the throwing splash click.
        assertEquals("业务模块：开屏广告", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), "lg_bg_log_item_module"));
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("报错：onSplashAdClick 回调异常 - 错误-1", text(child, "lg_bc_error_label"));
        // The trace label carries the message of the game's exception.
        assertTrue(text(child, "lg_bg_log_item_trace").contains("game bug"));
    }
}
