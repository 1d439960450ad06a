package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {

    /**
     * @param lgAppId  the game's app id
     * @param apAppId  the APM app id
     * @param sdkAid   the SDK's aid
     * @param channel  the channel
     */
    void onInitSuccess(String lgAppId, String apAppId, String sdkAid, String channel);

    /**
     * SDKInitController only ever calls onInitSuccess.
     */
    void onInitFailed(int code, String message);
}
