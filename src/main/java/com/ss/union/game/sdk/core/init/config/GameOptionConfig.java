/*
 * Reads game options from the settings on each call.
 */
package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The game's options from the settings file.
 */
public class GameOptionConfig {

    public static class GameOption {

        public static class OtherConfig {
            /**
             * Off unless the settings hold skip_coupon set to true.
             */
            public static boolean enableSkipCoupon() {
                return ConfigManager.settings().optBoolean("skip_coupon", false);
            }
        }
    }
}
