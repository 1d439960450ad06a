/*
 * Starts the SDK from a context: it stores the context, sets up activity tracking, then runs the
 * privacy policy, APM and anti-register steps in that order through a Flow whose end marks the SDK
 * initialized and tells the callbacks. Callbacks can be added before or after that point. The list
 * and the flag are guarded by the class lock, so each callback hears of a success once, whichever
 * thread gets there first.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.Flow;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.step.AntiRegisterInit;
import com.ss.union.game.sdk.core.init.step.ApmInit;
import com.ss.union.game.sdk.core.init.step.PrivacyPolicyInit;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's start: runs the init steps as one flow, then tells every init callback.
 */
public class SDKInitController {
    private static final List<LGSdkInitCallback> callbacks = new ArrayList<>();
    private static boolean initialized;

    public static synchronized void init(Context context) {
        // Must come first: the next line reads the context back from GlobalApplicationUtils, and
        // passes an activity only when the given context is one.
        GlobalApplicationUtils.setContext(context);
        ActivityUtils.init((Application) GlobalApplicationUtils.getContext(), context instanceof Activity ? (Activity) context : null);
        LogUtils.log("SDKInit", "start, app id " + AppIdManager.lgAppID() + ", channel " + ConfigManager.AppConfig.appChannel());
        new Flow()
                .add(new PrivacyPolicyInit())
                .add(new ApmInit())
                .add(new AntiRegisterInit())
                .start(new Runnable() {
                    @Override
                    public void run() {
                        onInitSuccess();
                    }
                });
    }

    /**
     * The flag and a copy of the list are taken in one locked step; callbacks then run without the
     * lock, so other threads can still register while they run.
     */
    private static void onInitSuccess() {
        List<LGSdkInitCallback> toCall;
        synchronized (SDKInitController.class) {
            initialized = true;
            toCall = new ArrayList<>(callbacks);
        }
        LogUtils.log("SDKInit", "success");
        for (LGSdkInitCallback callback : toCall) {
            notifySuccess(callback);
        }
    }

    private static void notifySuccess(LGSdkInitCallback callback) {
        callback.onInitSuccess(AppIdManager.lgAppID(), AppIdManager.apAppID(), AppIdManager.sdkAid(), ConfigManager.AppConfig.appChannel());
    }

    /**
     * A callback added after init succeeded is told at once.
     */
    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        // Adding and reading the flag under the lock that onInitSuccess uses gives exactly one
        // notice: if this runs first, the callback is in the snapshot and done is false; if it
        // runs after, it is missing from the snapshot and done is true.
        boolean done;
        synchronized (SDKInitController.class) {
            callbacks.add(callback);
            done = initialized;
        }
        if (done) {
            notifySuccess(callback);
        }
    }
}
