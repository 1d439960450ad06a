/*
 * Gives each test a fresh SDK by pointing it at the test application and clearing init state and
 * recorded events. It also starts the local server on the port the SDK will call, and polls the
 * main looper until asynchronous work is done.
 */
package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Shared test steps: a clean SDK state, the stand-in server on the settings' port, and waiting
 * for work that crosses threads.
 */
public class TestSupport {

    public static void resetSdk() throws Exception {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        ActivityUtils.init(RuntimeEnvironment.getApplication(), null);
        // The init flag and callback list are private statics, so reflection resets them;
        // otherwise a callback from an earlier test would stay registered and a later callback
        // would be told of success at once.
        Field initialized = SDKInitController.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Field callbacks = SDKInitController.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(null)).clear();
        PageStater.clear();
        ApmReporter.reset();
    }

    public static StandInServer startServer() throws Exception {
        // The port comes from the configured server URL, so the SDK's requests reach this server.
        return StandInServer.start(URI.create(ConfigManager.AppConfig.serverUrl()).getPort());
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once, and the condition is checked before the deadline, so a
        // condition met on the last pass still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // A short sleep lets background threads make progress between idles.
            Thread.sleep(10);
        }
    }
}
