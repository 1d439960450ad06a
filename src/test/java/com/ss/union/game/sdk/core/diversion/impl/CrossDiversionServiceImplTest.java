/*
 * Runs CrossDiversionServiceImpl, a singleton, against a server from TestSupport. Before each test
 * the AB config is parsed from that server's data for app 100001. fetchCrossDiversionInfo delivers
 * its result during the call, and that result depends on the parsed AB config. The show-entrance
 * request answers later through the server, so ask() polls for its answer. The page-opening
 * methods append an activityPoint parameter to the URL and start an OperationActivity, which
 * loadedUrl builds to read the URL its WebView loaded.
 */
package com.ss.union.game.sdk.core.diversion.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.common.dialog.OperationActivity;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.diversion.entity.LGCrossDiversionResultInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrossDiversionServiceImplTest {
    /**
     * The singleton is shared by all tests, so setUp resets the SDK and reparses the AB config
     * each time.
     */
    private final CrossDiversionServiceImpl service = CrossDiversionServiceImpl.getInstance();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        SDKAbConfigManager.getInstance().parse(server.data().getJSONObject("apps").getJSONObject("100001"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchGivesEntranceInfoWhenOpenAndSkipCouponFollowsSettings() throws Exception {
        LGCrossDiversionResultInfo[] got = new LGCrossDiversionResultInfo[1];
        // The array lets the lambda store the result. It is read right after the call, which
        // relies on the callback running inside fetch.
        service.fetchCrossDiversionInfo(info -> got[0] = info);
        assertTrue(got[0].entryButtonEnable && got[0].popupEnable);
        assertTrue(got[0].popupUrl.endsWith("/diversion/popup"));
        assertTrue(PageStater.getEvents().toString().contains("test_group=diversion_group_a"));
        // Parsing null clears the AB config, after which fetch hands the callback null.
        SDKAbConfigManager.getInstance().parse(null);
        service.fetchCrossDiversionInfo(info -> got[0] = info);
        assertNull(got[0]);

        assertFalse(CrossDiversionServiceImpl.enableSkipCoupon());
        ConfigManager.settings().put("skip_coupon", true);
        assertTrue(CrossDiversionServiceImpl.enableSkipCoupon());
        // Settings are shared state, so skip_coupon is set back to false for later tests.
        ConfigManager.settings().put("skip_coupon", false);
    }

    private String ask(boolean entryButton) throws Exception {
        String[] answer = new String[1];
        // The answer is written as show plus message, e.g. "true success", and arrives
        // asynchronously.
        service.requestShowEntranceIsActive(entryButton, (show, message) -> answer[0] = show + " " + message);
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void showRequestSendsActivityPointAndGivesAnswerOrNoShowOnError() throws Exception {
        assertEquals("true success", ask(true));
        assertEquals("false success", ask(false));
        // With the popup entry removed from the server data, the request fails, and the answer is
        // no-show plus the server's message.
        server.data().getJSONObject("diversion_show").remove("popup");
        assertEquals("false unknown activity point: popup", ask(false));
    }

    @Test
    public void pagesOpenOnUrlWithActivityPoint() {
        // The active call adds activityPoint=entry_button after "?". The passive call adds
        // activityPoint=popup after "&" because its URL already has a query.
        service.activeShowWebViewWithURL("http://127.0.0.1/a");
        assertEquals("http://127.0.0.1/a?activityPoint=entry_button", loadedUrl());
        service.passiveShowWebViewWithURL("http://127.0.0.1/pop?game=fl&ch=2");
        assertEquals("http://127.0.0.1/pop?game=fl&ch=2&activityPoint=popup", loadedUrl());
        // An empty or null URL starts no activity.
        service.activeShowWebViewWithURL("");
        service.passiveShowWebViewWithURL(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private String loadedUrl() {
        OperationActivity host = Robolectric.buildActivity(OperationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = host.findViewById(ResourceUtils.getIdByName("lg_diversion_v2_web_view"));
        return shadowOf(web).getLastLoadedUrl();
    }
}
