package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for the mediation SDK's full screen video ad slot: reward and orientation
 * (2: landscape).
 */
public class GMAdSlotFullVideo {
    private final String rewardName;
    private final int rewardAmount;
    private final int orientation;

    public GMAdSlotFullVideo(String rewardName, int rewardAmount, int orientation) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.orientation = orientation;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getOrientation() {
        return orientation;
    }
}
