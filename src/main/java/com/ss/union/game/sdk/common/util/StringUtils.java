package com.ss.union.game.sdk.common.util;

/**
 * String helpers that accept null.
 */
public class StringUtils {

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
