package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DanJuanUtils {
    /**
     * Group 1 is the data folder's name; "/data/user/0/com.a.b" and "/data/data/com.a.b" both give
     * "com.a.b".
     */
    private static final Pattern APP_DATA_DIR = Pattern.compile("^/data/(?:data|user/\\d+)/([^/]+)");

    /**
     * A virtual-app container runs the game with its data inside the container app's own data
     * folder, so the package that owns the data folder is not the game's.
     */
    public static boolean isRunningDanJuanVirtual() {
        try {
            Context context = GlobalApplicationUtils.getContext();
            Matcher matcher = APP_DATA_DIR.matcher(context.getApplicationInfo().dataDir);
            // A data dir in neither form counts as not virtual.
            return matcher.find() && !matcher.group(1).equals(context.getPackageName());
        } catch (Throwable e) {
            return false;
        }
    }
}
