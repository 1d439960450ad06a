/*
 * Robolectric tests of the cross diversion V2 floating button that init adds to the game activity.
 * start() primes DiversionFloatView's static config and saved state and resets the SDK and the
 * CrossDiversionV2Impl singleton. It then publishes an experiment with the given status and the
 * shared config on the server, runs init on a new game activity, and finds the button among the
 * window manager's views. Tests drive the button with looper idling, touch events and
 * configuration changes. They read its WindowManager.LayoutParams, its shown children and the
 * DiversionActivity pages it starts.
 */
package com.ss.union.game.sdk.core.init.step;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.*;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.diversionV2.*;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionV2Impl;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.*;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiversionV2FloatTest {
    private StandInServer server;
    /**
     * The server_url setting from before the test, written back in tearDown.
     */
    private String serverUrl;
    private JSONObject config;
    private ActivityController<Activity> gameController;
    private Activity game;
    /**
     * Root view of the float button on the game, or null when init added none.
     */
    private View button;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        serverUrl = ConfigManager.AppConfig.serverUrl();
        // other runs may hold the settings' port
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 picks a free port; the socket closes at the end of the try, before the server
            // is started on that URL.
            ConfigManager.settings().put("server_url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        server = TestSupport.startServer();
        ((List<?>) field(ActivityUtils.class, "callbacks").get(null)).clear();
        // ActivityUtils' static callbacks and FloatViewManager's listening flag outlive a test, so
        // both are reset before each one.
        field(FloatViewManager.class, "listening").set(FloatViewManager.getInstance(), false);
        // Base config: a started activity with the entrance on, icon files of widths 8, 4, 6 and 5
        // px so each image view can be matched to its file, main and popup URLs, and an
        // authorization token.
        config = new JSONObject().put("status", "start").put("entrance_enable", true)
                .put("big_icon", icon(8)).put("small_icon", icon(4)).put("bubble_icon", icon(6)).put("bubble_icon2", icon(5))
                .put("main_page", "main?a").put("user_info", new JSONObject().put("authorization", "tok"))
                .put("popup_url", "pop?a");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ConfigManager.settings().put("server_url", serverUrl).put("no_user_login", false);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        return open(type.getDeclaredField(name));
    }

    /**
     * Makes a private member accessible and returns it; field() uses it for static and instance
     * fields that the tests read or reset.
     */
    private static <T extends AccessibleObject> T open(T member) {
        member.setAccessible(true);
        return member;
    }

    /**
     * Writes a width-by-3 RGB PNG to the temp directory and returns its file URI, so the width
     * alone identifies the icon once loaded.
     */
    private static String icon(int width) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "lg_dv_" + width + ".png");
        ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }

    private void start(String status) throws Exception {
        // icons (read once per process) and place outlive a button
        ((LGCrossDiversionV2ResultInfo) field(DiversionFloatView.class, "diversionConfig").get(null)).parse(config);
        // A newly constructed saved state replaces the static one, so no place kept from an
        // earlier button carries over.
        Field saved = field(DiversionFloatView.class, "savedState");
        saved.set(null, open(saved.getType().getDeclaredConstructor()).newInstance());
        // Resets happen after the float view statics are primed; the stored agreement flag lets
        // init skip the privacy page.
        TestSupport.resetSdk();
        field(CrossDiversionV2Impl.class, "instance").set(null, null);
        SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
        // Puts the experiment with the given status, group A and the shared config on the server,
        // so init fetches it.
        server.data().getJSONObject("apps").getJSONObject("100001").put("ab_config", new JSONObject()
                .put("cross_diversion_v2", new JSONObject().put("status", status).put("group_name", "A").put("config", config)));
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        SDKInitController.init(game);
        TestSupport.waitFor(() -> ApmReporter.started); // success follows at once
        // Null when init added no button to the game.
        button = floatOn(game);
    }

    /**
     * Finds the first window view whose context is the activity; the button is looked up in
     * WindowManagerGlobal's window views, not in the activity's layout.
     */
    private static View floatOn(Activity activity) {
        return WindowManagerGlobal.getInstance().getWindowViews().stream().filter(v -> v.getContext() == activity).findFirst().orElse(null);
    }

    /**
     * Children are looked up by resource name with the lg_dv_ prefix.
     */
    private View child(String name) {
        return button.findViewById(ResourceUtils.getIdByName("lg_dv_" + name));
    }

    /**
     * Counts live threads whose names start with Timer-, the default name of java.util.Timer
     * threads, to see whether the button's timer runs.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due in that time.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the next started activity, which must be DiversionActivity, and returns its key_url.
     */
    private static String nextPage() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiversionActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("key_url");
    }

    /**
     * The down event is at (0,0) and both move and up are at (dx,dy), so the button is moved by
     * that offset.
     */
    private void drag(int dx, int dy) {
        for (int action : new int[]{0, 2, 1}) { // down, move, up
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action > 0 ? dx : 0, action > 0 ? dy : 0, 0));
        }
    }

    @Test
    public void startOpensDuePopupThenShowsButtonOnGameAndLaterPages() throws Exception {
        // A limit of one lets the due pop-up open on start, before the button's icons are checked.
        config.put("daily_popup_frequency", 1).put("total_popup_frequency", 1);
        start("open");
        assertEquals("pop?a", nextPage());
        // Each entry is a child name and the expected intrinsic width of its image; both small
        // views take small_icon's 4 px.
        for (String icon : "big_float_image:8 small_float_image:4 small_float_image2:4 bubble_image:6 bubble_image2:5".split(" ")) {
            ImageView view = (ImageView) child(icon.split(":")[0]);
            // Icons are set later than start returns, so each check waits until a drawable is
            // present.
            TestSupport.waitFor(() -> view.getDrawable() != null);
            assertEquals(icon.split(":")[1], "" + view.getDrawable().getIntrinsicWidth());
        }
        // The button also appears on another plain activity but not on DiversionActivity.
        assertNotNull(floatOn(Robolectric.buildActivity(Activity.class).setup().get()));
        assertNull(floatOn(Robolectric.buildActivity(DiversionActivity.class).setup().get()));
    }

    @Test
    public void buttonStartsRightThenDocksAndTimerShowsBubble() throws Exception {
        start("open");
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) button.getLayoutParams();
        idle(0);
        // Right after start the expected place is x = 320 - 56 = 264 and y = 470 / 5 * 2 = 188.
        assertEquals(320 - 56, wlp.x);
        assertEquals(470 / 5 * 2, wlp.y);
        // After 5300 ms the root is at 0.8 alpha and the bubble is shown.
        idle(5300);
        assertEquals(0.8f, child("float_layout_root").getAlpha(), 0.001);
        assertTrue(child("bubble_image").isShown());
        TestSupport.waitFor(() -> { // the timer's tick re-docks 5 s on
            idle(5000);
            return !child("bubble_image").isShown();
        });

        long timers = timers(); // the button's timer ends with the game, also before it started
        gameController.pause().stop().destroy();
        // Destroying the game ends exactly one timer thread.
        TestSupport.waitFor(() -> timers() == timers - 1);
        start("open");
        gameController.pause().stop().destroy();
        idle(5300);
        // The count is compared with the one left after the first destroy, so this second button's
        // timer must not still be running.
        assertEquals(timers - 1, timers());
    }

    @Test
    public void dragDocksToNearerEdgeAndRotationKeepsPlace() throws Exception {
        start("open");
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) button.getLayoutParams();
        idle(0);
        // After dragging left and far down, y is held at 470 - 34 - 56 = 380; after 5300 ms x
        // docks at 0 and the second bubble shows.
        drag(-320, 5000);
        assertEquals(470 - 34 - 56, wlp.y);
        idle(5300);
        assertEquals(0, wlp.x);
        assertTrue(child("bubble_image2").isShown());

        // Dragging right by 320 and up by 100 and then rotating gives y = 380 - 100 = 280 and x =
        // 470 - 36 = 434.
        drag(320, -100);
        idle(300);
        Configuration land = new Configuration();
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        button.dispatchConfigurationChanged(land);
        idle(300);
        assertEquals(470 - 34 - 56 - 100, wlp.y);
        assertEquals(470 - 36, wlp.x);
    }

    @Test
    public void clickOpensMainPageAndReportsClick() throws Exception {
        start("open");
        // A click on the root opens the main page with authorization=tok appended to the main_page
        // query and logs an entrance_button click.
        child("float_layout_root").performClick();
        idle(0);
        assertEquals("main?a&authorization=tok", nextPage());
        assertTrue(PageStater.getEvents().toString().contains("entrance_button=click"));
    }

    @Test
    public void noUserLoginShowsButtonOnAntiAddictionResultOne() throws Exception {
        // With no_user_login on, the button waits for the anti-addiction result: 0 adds nothing
        // and 1 adds it to the game.
        ConfigManager.settings().put("no_user_login", true);
        start("open");
        LGSDKDevKit.getLGAntiAddictionResultCallback().onTriggerAntiAddictionResult(0);
        assertNull(floatOn(game));
        LGSDKDevKit.getLGAntiAddictionResultCallback().onTriggerAntiAddictionResult(1);
        assertNotNull(floatOn(game));
    }

    @Test
    public void noButtonOnFailedInitClosedExperimentOrNoEntrance() throws Exception {
        // Runs only AntiRegisterInit with an open V2 config, then fails the first registered init
        // callback; no button may appear.
        SDKAbConfigManager.getInstance().parse(server.data().getJSONObject("apps").getJSONObject("100001")); // V2 open
        field(CrossDiversionV2Impl.class, "instance").set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        new AntiRegisterInit().doIt();
        ((List<LGSdkInitCallback>) field(SDKInitController.class, "callbacks").get(null)).get(0).onInitFailed(-1, "failed");
        assertNull(floatOn(game));
        // A close status and a disabled entrance each leave start without a button; config is
        // shared, so entrance_enable false goes into the open experiment.
        start("close");
        assertNull(button);
        config.put("entrance_enable", false);
        start("open");
        assertNull(button);
    }
}
