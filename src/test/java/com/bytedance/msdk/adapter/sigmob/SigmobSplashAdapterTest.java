/*
 * Robolectric tests of the Sigmob splash adapter through its host entry point. A load builds the
 * Sigmob request from the slot, placement, adm and timeout, and a show puts the splash view in the
 * given container. Every outcome, invalid input included, reaches the host listener, whose calls
 * are recorded as strings in order.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SigmobSplashAdapterTest {
    /**
     * Host callbacks in arrival order, with the error code and message for failures.
     */
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GMAdSlotSplash slot = new GMAdSlotSplash("user_1");
    /**
     * The last ad passed to onAdLoaded; each successful load replaces it.
     */
    private SigmobSplashAdapter.SigmobSplashAd loaded;

    private final ITTAdapterSplashAdListener host = new ITTAdapterSplashAdListener() {
        public void onAdLoaded(TTBaseAd ad) {
            loaded = (SigmobSplashAdapter.SigmobSplashAd) ad;
            calls.add("loaded");
        }

        public void onAdFailed(AdError error) {
            calls.add("failed " + error.getCode() + " " + error.getMessage());
        }

        public void onAdShow() {
            calls.add("show");
        }

        public void onAdClicked() {
            calls.add("click");
        }

        public void onAdDismiss() {
            calls.add("dismiss");
        }

        public void onAdShowFail(AdError error) {
            calls.add("showFail");
        }

        public void onAdSkip() {
            calls.add("skip");
        }
    };

    /**
     * Idling the main looper runs the callbacks the adapter posted, so assertions see them; the
     * timeout travels in the extras map under ad_load_timeout.
     */
    private void load(Context context, GMAdSlotSplash slot, String placementId, String adm, int timeout) {
        new SigmobSplashAdapter().hostLoad(context, slot, placementId, adm, "rit_1",
                Collections.<String, Object>singletonMap("ad_load_timeout", timeout), host);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsFromActivityWithFetchDelayAndAdm() {
        load(activity, slot, "sig_1", null, 2500);
        assertEquals(Arrays.asList("loaded"), calls);
        assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_READY, loaded.isReadyStatus());
        WindSplashAD wind = loaded.windSplashAd;
        // The fetch delay is in seconds: 2500 ms is expected as 2, and further down 500 ms is
        // expected as 1, so a short timeout does not drop to 0.
        assertEquals("sig_1 user_1 2", wind.getRequest().getPlacementId() + " " + wind.getRequest().getUserId()
                + " " + wind.getRequest().getFetchDelay());
        assertNull(wind.getAdm());

        load(activity, slot, "sig_1", "adm_1", 500);
        assertEquals(1, loaded.windSplashAd.getRequest().getFetchDelay());
        assertEquals("adm_1", loaded.windSplashAd.getAdm());
    }

    @Test
    public void showFillsContainerAndReportsToHost() {
        load(activity, slot, "sig_1", null, 3000);
        FrameLayout container = new FrameLayout(activity);
        View old = new View(activity);
        container.addView(old);
        // The container's old child is removed and a single splash view takes its place.
        loaded.showSplashAd(container);
        assertEquals(1, container.getChildCount());
        assertNotSame(old, container.getChildAt(0));
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        splash.performClick();
        // Child 1 of the splash view is the skip label; clicking it reports skip and then dismiss,
        // and empties the container.
        TextView skip = (TextView) splash.getChildAt(1);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        // show is reported when the view is placed, before any click.
        assertEquals(Arrays.asList("loaded", "show", "click", "skip", "dismiss"), calls);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void failuresReachHost() {
        load(activity, null, "sig_1", null, 3000);
        load(activity, slot, "", null, 3000);
        load(RuntimeEnvironment.getApplication(), slot, "sig_1", null, 3000);
        // Three invalid inputs, each with its own code and message: a null slot, an empty
        // placement id, and an application context instead of an activity.
        assertEquals(Arrays.asList("failed 40001 ad slot is null", "failed 610001 placement id is empty",
                "failed -1 context is not an Activity"), calls);

        load(activity, slot, "sig_1", null, 3000);
        // Index 4 comes after the three failures and this load's loaded entry; a null error from
        // Sigmob becomes code -1 with a generic message.
        loaded.splashListener.onSplashAdLoadFail(null, "sig_1");
        assertEquals("failed -1 unknown error", calls.get(4));
    }

    @Test
    public void namesNetworkAndVersion() {
        SigmobSplashAdapter adapter = new SigmobSplashAdapter();
        // The network name is fixed, while the version is read from the Sigmob SDK at run time.
        assertEquals("sigmob", adapter.getAdNetWorkName());
        assertEquals(WindAds.getVersion(), adapter.getSdkVersion());
    }
}
