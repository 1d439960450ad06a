/*
 * Wraps one private SharedPreferences file of the application, with typed getters that fall back
 * to the caller's default and put overloads chosen by the value's type. Each getInstance call
 * builds a new wrapper, and wrappers for the same name read and write the same file.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the application.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        // GlobalApplicationUtils must hold a context first; otherwise getContext() is null and
        // construction throws.
        sp = GlobalApplicationUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void put(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value, but a failed disk write is not reported.
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
