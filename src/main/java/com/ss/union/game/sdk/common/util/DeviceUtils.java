/*
 * Reads the host app's version name and code from the package manager, looking the package info up
 * again on every call through the context that GlobalApplicationUtils holds.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's version, from its package info.
 */
public class DeviceUtils {

    /**
     * Null when the lookup throws, for example when no context has been set yet and getContext()
     * returns null.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = GlobalApplicationUtils.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }
}
