/*
 * Reads the app ids from the SDK settings; a missing key gives an empty string rather than null,
 * since optString defaults to it.
 */
package com.ss.union.game.sdk.core.base.config;

/**
 * The app ids of the settings.
 */
public class AppIdManager {

    public static String lgAppID() {
        return ConfigManager.settings().optString("lgAppID");
    }

    public static String apAppID() {
        return ConfigManager.settings().optString("apAppID");
    }

    public static String sdkAid() {
        return ConfigManager.settings().optString("sdkAid");
    }
}
