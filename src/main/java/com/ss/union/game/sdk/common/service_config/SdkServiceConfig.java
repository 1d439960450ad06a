/*
 * Holds one shared config whose APM switch parse overwrites in place from the server's data.
 */
package com.ss.union.game.sdk.common.service_config;

import org.json.JSONObject;

/**
 * Switches for the SDK's services, sent by the server under "service_config".
 */
public class SdkServiceConfig {
    private static final SdkServiceConfig DEFAULT = new SdkServiceConfig();

    public final ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();

    public static SdkServiceConfig getDefault() {
        return DEFAULT;
    }

    public void parse(JSONObject data) {
        JSONObject config = data == null ? null : data.optJSONObject("service_config");
        // True only when "service_config" exists and its "apm_disabled" is true; null data or a
        // missing key resets it to false.
        serviceComponentConfig.apmDisabled = config != null && config.optBoolean("apm_disabled", false);
    }

    public static class ServiceComponentConfig {
        public boolean apmDisabled;
    }
}
