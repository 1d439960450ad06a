package com.bytedance.msdk.adapter.util;

/**
 * Stand-in for the mediation SDK's log tags: the prefix naming an adapter's rit and ad slot.
 */
public class TTLogUtil {
    public static String getTagThirdLevelById(String adapterRit, String adSlotId) {
        return "[rit " + adapterRit + " slot " + adSlotId + "] ";
    }
}
