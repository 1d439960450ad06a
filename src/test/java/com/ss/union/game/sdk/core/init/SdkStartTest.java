/*
 * Robolectric tests of SDK start-up through SDKInitController against the server from TestSupport.
 * start() runs init on a new activity and stores the lgAppId from onInitSuccess in success[0],
 * which the tests poll with TestSupport.waitFor. The tests cover the init config request and what
 * it applies: privacy URLs, ad load timeout, AB config and the APM reporter. They also cover the
 * OperationActivity privacy page, which holds back success until the user agrees, the paths that
 * skip that page, and the APM channel and disable switch. setUp turns no_user_login on and
 * tearDown restores it.
 */
package com.ss.union.game.sdk.core.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.ad.client_bidding.manager.AdRitManager;
import com.ss.union.game.sdk.common.dialog.OperationActivity;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private StandInServer server;
    /**
     * One-slot array so the anonymous callback can write to it; null means init has not succeeded
     * yet.
     */
    private final String[] success = new String[1];

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        ConfigManager.settings().put("no_user_login", true); // no V2 entry here
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ConfigManager.settings().put("no_user_login", false);
    }

    /**
     * Starts init on a newly set-up activity, then registers a callback that stores lgAppId;
     * failures are ignored, so a failed init shows only as success[0] staying null.
     */
    private void start() {

        SDKInitController.init(Robolectric.buildActivity(Activity.class).setup().get());
        SDKInitController.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String lgAppId, String apAppId, String sdkAid, String channel) {
                success[0] = lgAppId;
            }

            @Override
            public void onInitFailed(int code, String message) {
            }
        });
    }

    /**
     * Takes the next started activity, which must exist, and builds and sets up an
     * OperationActivity from that intent so its views can be found and clicked.
     */
    private ActivityController<OperationActivity> openPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(OperationActivity.class, intent).setup();
    }

    @Test
    public void startAsksServerShowsPrivacyPageAndSucceedsOnAgree() throws Exception {
        // Puts an open V2 experiment in group A and a client bidding load_timeout of 4500 on app
        // 100001, so the test can check that both come through the init response.
        server.data().getJSONObject("apps").getJSONObject("100001").put("ab_config", new JSONObject()
                .put("cross_diversion_v2", new JSONObject().put("status", "open").put("group_name", "A")))
                .put("ad_config", new JSONObject().put("client_bidding", new JSONObject().put("load_timeout", 4500)));
        start();
        // Peeks rather than pops, so openPage can still take the started page afterwards.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The first request must be the init config call carrying app id, SDK version and
        // platform.
        List<StandInServer.Request> requests = server.requests();
        assertEquals(StandInServer.PATH_INIT_CONFIG, requests.get(0).path);
        assertEquals("100001", requests.get(0).params.get("app_id"));
        assertEquals("2720", requests.get(0).params.get("sdk_version"));
        assertEquals("android", requests.get(0).params.get("device_platform"));
        assertEquals("http://127.0.0.1:18321/protocol/user.html", LGPrivacyPolicyManager.getServerUserProtocolUrl());
        assertEquals(4500, AdRitManager.getLoadTimeout());
        assertEquals(ExperimentStatus.OPEN, SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.CROSS_DIVERSION_V2_EXPERIMENT).status);

        ActivityController<OperationActivity> page = openPage();
        // The view id is looked up by name in the page's own package.
        TextView content = page.get().findViewById(page.get().getResources().getIdentifier("lg_privacy_policy_content", "id", page.get().getPackageName()));
        assertTrue(content.getText().toString().contains("隐私政策：http://127.0.0.1:18321/protocol/privacy.html"));
        // Success is still unset while the page waits for agreement.
        assertNull(success[0]);

        // the phone turns while the page is up: the page keeps its callback
        Configuration turned = new Configuration(page.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swaps width and height: the new width takes the old height, and the new height is read
        // from the page's unchanged configuration because turned's width was just overwritten.
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = page.get().getResources().getConfiguration().screenWidthDp;
        page.configurationChange(turned);
        // Agreeing after the rotation must still reach the init callback, and the page then
        // finishes.
        page.get().findViewById(page.get().getResources().getIdentifier("lg_privacy_policy_agree", "id", page.get().getPackageName())).performClick();
        TestSupport.waitFor(() -> success[0] != null);
        assertTrue(page.get().isFinishing());
        assertEquals("100001", success[0]);
        // These fields hold what init passed to APM for the default data: app id, aid, version
        // code and name, and the lg_default channel; GameEnv is absent with the normal data
        // directory.
        assertEquals("200001", ApmReporter.appId);
        assertEquals("300001", ApmReporter.aid);
        assertEquals(2720, ApmReporter.versionCode);
        assertEquals("2.7.2.0", ApmReporter.versionName);
        assertEquals("lg_default", ApmReporter.channel);
        assertEquals("100001", ApmReporter.customData.get("app_id"));
        assertFalse(ApmReporter.customData.containsKey("GameEnv"));
    }

    @Test
    public void agreedUserAndServerErrorsSkipThePage() throws Exception {
        // A stored agreement flag lets start succeed without starting the privacy page.
        SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
        start();
        TestSupport.waitFor(() -> success[0] != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // server down: no page, init still succeeds
        SPUtils.getInstance("lg_init_config").remove("key_is_agree_privacy_policy");
        // With the flag removed and the server stopped, resetSdk and clearing success[0] make this
        // a second start, which must still succeed without a page.
        server.stop();
        TestSupport.resetSdk();
        success[0] = null;
        start();
        TestSupport.waitFor(() -> success[0] != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void apmTakesVirtualChannelAndCanBeDisabled() throws Exception {
        SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
        // With this data directory, APM reports channel vapp, marks GameEnv as vapp and keeps
        // lg_default under GameRealChannel.
        RuntimeEnvironment.getApplication().getApplicationInfo().dataDir = "/data/user/0/com.container.app/virtual/data/user/0/com.ss.union.game.sdk";
        start();
        TestSupport.waitFor(() -> success[0] != null);
        assertEquals("vapp", ApmReporter.channel);
        assertEquals("vapp", ApmReporter.customData.get("GameEnv"));
        assertEquals("lg_default", ApmReporter.customData.get("GameRealChannel"));

        // apm_disabled in the server's service_config is parsed into SdkServiceConfig, and on the
        // next start the APM reporter does not start.
        server.data().getJSONObject("apps").getJSONObject("100001").put("service_config", new JSONObject().put("apm_disabled", true));
        TestSupport.resetSdk();
        success[0] = null;
        start();
        TestSupport.waitFor(() -> success[0] != null);
        assertTrue(SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled);
        assertFalse(ApmReporter.started);
    }
}
