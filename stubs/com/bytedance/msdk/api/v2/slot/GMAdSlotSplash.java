package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for the mediation SDK's splash ad slot: the user the ad is loaded for.
 */
public class GMAdSlotSplash {
    private final String userID;

    public GMAdSlotSplash(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
