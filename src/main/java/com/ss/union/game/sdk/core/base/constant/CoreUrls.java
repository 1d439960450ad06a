package com.ss.union.game.sdk.core.base.constant;

/**
 * Paths on the server whose address the settings give.
 */
public class CoreUrls {

    /**
     * Paths start with "/" and follow the server address.
     */
    public static class Privacy {
        public static final String URL_PRIVACY_POLICY_CONFIG = "/game_sdk/init/config";
    }

    /**
     * Same server address as the other paths.
     */
    public static class Diversion {
        public static final String URL_DIVERSION_SHOW = "/game_sdk/diversion/show";
    }
}
