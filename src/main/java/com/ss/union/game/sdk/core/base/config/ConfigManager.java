/*
 * Loads the SDK's settings JSON from the app's assets on first use and caches it, offers typed
 * readers for its keys in nested groups, and holds the ad config of the init answer. Every reader
 * goes through settings(), so the first one triggers the asset read, and a context must be set in
 * GlobalApplicationUtils before then.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read once from assets/lg_game_sdk_config.json, and the ad config that the
 * init answer carries.
 */
public class ConfigManager {
    static final String SETTINGS_FILE = "lg_game_sdk_config.json";
    private static JSONObject settings;

    public static synchronized JSONObject settings() {
        // A failed read or parse is not cached: an empty object is returned, and the next call
        // tries the asset again.
        if (settings == null) {
            try (InputStream in = GlobalApplicationUtils.getContext().getAssets().open(SETTINGS_FILE)) {
                // All bytes are gathered before decoding, so a UTF-8 character split across two
                // 4096-byte reads still decodes correctly.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                settings = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                LogUtils.log(e);
                return new JSONObject();
            }
        }
        return settings;
    }

    public static class AppConfig {
        public static String appChannel() {
            return settings().optString("channel");
        }

        public static String serverUrl() {
            return settings().optString("server_url");
        }
    }

    public static class PackageConfig {
        public static String getPackageName() {
            // The host app's own package name, taken from the context rather than the settings.
            return GlobalApplicationUtils.getContext().getPackageName();
        }
    }

    public static class LoginConfig {
        public static boolean isNoUserLogin() {
            return settings().optBoolean("no_user_login", false);
        }
    }

    public static class AdConfig {
        /**
         * Starts empty, so get() never returns null, even before the first parse.
         */
        private static JSONObject adConfig = new JSONObject();

        /**
         * Keeps the "ad_config" object of the init answer's data; an answer without one clears it.
         */
        public static void parse(JSONObject data) {
            JSONObject config = data == null ? null : data.optJSONObject("ad_config");
            adConfig = config == null ? new JSONObject() : config;
        }

        public static JSONObject get() {
            return adConfig;
        }
    }
}
