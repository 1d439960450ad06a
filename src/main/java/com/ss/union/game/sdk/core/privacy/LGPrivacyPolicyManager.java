/*
 * Keeps each protocol URL and the new-protocol flag under its own key in one preferences store,
 * and reads the URLs back for the privacy page.
 */
package com.ss.union.game.sdk.core.privacy;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The protocol URLs the server sent, kept for the privacy page.
 */
public class LGPrivacyPolicyManager {
    private static final String SP_NAME = "lg_privacy_policy";
    private static final String KEY_USER_PROTOCOL = "key_server_user_protocol_url";
    private static final String KEY_PRIVACY_PROTOCOL = "key_server_privacy_protocol_url";
    private static final String KEY_IDENTIFY_PROTOCOL = "key_server_identify_protocol_url";
    /**
     * Kept in the same store as the URLs.
     */
    private static final String KEY_NEW_PERSONAL_PROTECT = "key_is_new_personal_protect_protocol";

    /**
     * Each save overwrites the URL stored before.
     */
    public static void saveServerUserProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_USER_PROTOCOL, url);
    }

    public static void saveServerPrivacyProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_PRIVACY_PROTOCOL, url);
    }

    public static void saveServerIdentifyProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_IDENTIFY_PROTOCOL, url);
    }

    public static void saveIsNewPersonalProtectProtocol(boolean isNew) {
        SPUtils.getInstance(SP_NAME).put(KEY_NEW_PERSONAL_PROTECT, isNew);
    }

    /**
     * Defaults to an empty string when nothing was saved, so callers such as the privacy page can
     * test isEmpty() without a null check.
     */
    public static String getServerUserProtocolUrl() {
        return SPUtils.getInstance(SP_NAME).getString(KEY_USER_PROTOCOL, "");
    }

    public static String getServerPrivacyProtocolUrl() {
        return SPUtils.getInstance(SP_NAME).getString(KEY_PRIVACY_PROTOCOL, "");
    }

    public static String getServerIdentifyProtocolUrl() {
        return SPUtils.getInstance(SP_NAME).getString(KEY_IDENTIFY_PROTOCOL, "");
    }
}
