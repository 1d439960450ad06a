package com.ss.union.game.sdk.core.diversion.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrossDiversionV2ImplTest {
    private static final String PAGE = "http://127.0.0.1:18321/diversion_v2/";
    private Application app;
    private JSONObject v2, config;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        app = RuntimeEnvironment.getApplication();
        ActivityUtils.init(app, Robolectric.buildActivity(Activity.class).setup().get());
        v2 = StandInServer.defaultData().getJSONObject("apps").getJSONObject("100001")
                .getJSONObject("ab_config").getJSONObject("cross_diversion_v2");
        config = v2.getJSONObject("config");
    }

    private CrossDiversionV2Impl impl() throws Exception {
        SDKAbConfigManager.getInstance().parse(new JSONObject().put("ab_config", new JSONObject().put("cross_diversion_v2", v2)));
        Field instance = CrossDiversionV2Impl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return CrossDiversionV2Impl.getInstance();
    }

    private String opened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent == null || intent.getComponent().getClassName().equals(DiversionActivity.class.getName()));
        return intent == null ? null : intent.getStringExtra("key_url");
    }

    private SharedPreferences sp() {
        return app.getSharedPreferences("SP_KEY_FREQUENCY_POP_UP", 0);
    }

    private void lastShowYesterday() {
        sp().edit().putLong("SP_KEY_LAST_TIME", System.currentTimeMillis() - 86400000L).commit();
    }

    @Test
    public void popupOpensPageAndCountsWithinDailyAndTotalLimits() throws Exception {
        CrossDiversionV2Impl impl = impl();
        assertTrue(PageStater.getEvents().toString().contains("group=experiment_group"));
        for (int i = 0; i < 2; i++) {
            assertTrue(impl.isShowPopUp());
            impl.showWebViewWithPopUrl();
            assertEquals(PAGE + "popup?activity_id=1001", opened());
        }
        assertEquals(2, sp().getInt("SP_KEY_TOTAL_FREQUENCY", 0));
        assertFalse(impl.isShowPopUp());

        lastShowYesterday();
        assertTrue(impl.isShowPopUp());
        impl.showWebViewWithPopUrl();
        opened();
        assertEquals(1, sp().getInt("SP_KEY_DAILY_FREQUENCY", 0));
        lastShowYesterday();
        assertFalse(impl.isShowPopUp());
    }

    @Test
    public void popupNeedsStartOpenExperimentAndGroupA() throws Exception {
        sp().edit().putInt("SP_KEY_TOTAL_FREQUENCY", 1).putInt("SP_KEY_DAILY_FREQUENCY", 1).putLong("SP_KEY_LAST_TIME", 1).commit();
        config.put("status", "end");
        assertFalse(impl().isShowPopUp());
        assertTrue(sp().getAll().isEmpty());

        config.put("status", "start");
        v2.put("group_name", "B");
        assertFalse(impl().isShowPopUp());
        v2.put("group_name", "A").put("status", "close");
        assertFalse(impl().isShowPopUp());
        v2.put("status", "open").remove("group_name");
        assertTrue(impl().isShowPopUp());
    }

    @Test
    public void mainPageByActivityStatus() throws Exception {
        impl().showWebViewWithMainPageUrl();
        assertEquals(PAGE + "main?activity_id=1001&authorization=sample_authorization", opened());
        config.put("status", "end");
        impl().showWebViewWithMainPageUrl();
        assertEquals(PAGE + "end?activity_id=1001&authorization=sample_authorization", opened());
        config.put("status", "pending");
        impl().showWebViewWithMainPageUrl();
        config.put("status", "start").put("main_page", "");
        impl().showWebViewWithMainPageUrl();
        assertNull(opened());
    }
}
