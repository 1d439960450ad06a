/*
 * Tracks a set of ad code ids: a show adds the id, a close removes it, and isShowing checks it.
 * All three synchronise on the class, so calls from different threads work on one consistent set.
 */
package com.ss.union.game.sdk.ad.tracker;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which ads are on screen, by ad code id.
 */
public class AdDisplayTracker {
    /**
     * Because this is a set, showing id 901 twice and closing it once leaves 901 no longer
     * showing.
     */
    private static final Set<String> showing = new HashSet<>();

    public static synchronized void onAdShown(String adCodeId) {
        showing.add(adCodeId);
    }

    public static synchronized void onAdClosed(String adCodeId) {
        showing.remove(adCodeId);
    }

    public static synchronized boolean isShowing(String adCodeId) {
        return showing.contains(adCodeId);
    }
}
