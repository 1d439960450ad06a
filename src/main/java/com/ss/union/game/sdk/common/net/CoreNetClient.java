/*
 * Builds POST requests for the SDK: a relative path gets the configured server address in front,
 * and each request starts with a fresh map of app, SDK and device parameters.
 */
package com.ss.union.game.sdk.common.net;

import android.os.Build;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's network client. A path is sent to the server address of the settings; every request
 * carries the common params.
 */
public class CoreNetClient {

    public static ACoreRequestPost post(String url) {
        // For example "/config" becomes serverUrl() + "/config"; a URL not starting with "/" is
        // used unchanged.
        String fullUrl = url.startsWith("/") ? ConfigManager.AppConfig.serverUrl() + url : url;
        // Common params go in first, so a later param() with the same key replaces the value but
        // keeps its place in the body.
        return new ACoreRequestPost(fullUrl).params(commonUrlParams());
    }

    public static Map<String, String> commonUrlParams() {
        // Values are read again on each call; the LinkedHashMap keeps this order in the encoded
        // body.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", AppIdManager.lgAppID());
        params.put("aid", AppIdManager.sdkAid());
        params.put("channel", ConfigManager.AppConfig.appChannel());
        params.put("package", ConfigManager.PackageConfig.getPackageName());
        params.put("app_version", DeviceUtils.getVersionName());
        params.put("sdk_version", String.valueOf(SDKVersion.LG_SDK_VERSION_CODE));
        params.put("sdk_version_name", SDKVersion.LG_SDK_VERSION_NAME);
        params.put("sdk_type", SDKVersion.LG_SDK_TYPE_U_SDK);
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MODEL);
        return params;
    }
}
