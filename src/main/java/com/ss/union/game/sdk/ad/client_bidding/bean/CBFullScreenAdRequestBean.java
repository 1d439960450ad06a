package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * What a full screen video load asks the ad network for: the rit, the reward and the orientation.
 */
public class CBFullScreenAdRequestBean {
    public final String ritId;
    public final int rewardAmount;
    public final String rewardName;
    /**
     * Not set by the constructor; it stays false unless set before load.
     */
    public boolean isLandscape;

    public CBFullScreenAdRequestBean(String ritId, int rewardAmount, String rewardName) {
        this.ritId = ritId;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }
}
