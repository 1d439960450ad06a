package com.bytedance.msdk.api.reward;

import java.util.Map;

/**
 * Stand-in for the mediation SDK's reward of a full screen video.
 */
public interface RewardItem {
    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();

    boolean rewardVerify();
}
