package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, where the SDK's resources are merged.
 */
public class ResourceUtils {

    /**
     * Returns 0 when no resource of that name and type exists, so callers must check for 0.
     */
    private static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        // Uses the host package name, not the SDK's own package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableIdByName(String name) {
        return getIdentifier(name, "drawable");
    }
}
