package com.sigmob.windad.Splash;

import java.util.Map;

/**
 * Stand-in for the Sigmob ad SDK's splash request: placement, user and the fetch delay (the
 * longest wait for the ad, in seconds).
 */
public class WindSplashAdRequest {
    private final String placementId;
    private final String userId;
    private int fetchDelay;

    /**
     * The options are extra request settings; the stand-in uses none.
     */
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    public int getFetchDelay() {
        return fetchDelay;
    }
}
