package com.ss.union.game.sdk.core.apm;

import android.content.Context;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the APM service: logs and keeps what it was started with.
 */
public class ApmReporter {
    public static boolean started;
    public static String appId;
    public static String aid;
    public static int versionCode;
    public static String versionName;
    public static String channel;
    public static Map<String, String> customData;

    public static synchronized void init(Context context, String appId, String aid, int versionCode,
                                         String versionName, String channel, Map<String, String> customData) {
        ApmReporter.started = true;
        ApmReporter.appId = appId;
        ApmReporter.aid = aid;
        ApmReporter.versionCode = versionCode;
        ApmReporter.versionName = versionName;
        ApmReporter.channel = channel;
        ApmReporter.customData = new HashMap<>(customData);
        LogUtils.log("ApmReporter", "init app " + appId + " aid " + aid + " " + versionName + "(" + versionCode
                + ") channel " + channel + " " + customData);
    }

    public static synchronized void reset() {
        started = false;
        appId = aid = versionName = channel = null;
        versionCode = 0;
        customData = null;
    }
}
