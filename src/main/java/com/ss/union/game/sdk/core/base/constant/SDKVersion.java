/*
 * Compile-time version constants for this SDK and each bundled dependency.
 */
package com.ss.union.game.sdk.core.base.constant;

public class SDKVersion {
    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";
    public static final int LG_SDK_VERSION_CODE = 2720;
    public static final String LG_SDK_VERSION_NAME = "2.7.2.0"; // 版本描述

    public static final String SDK_VERSION_ONE_KEY_LOGIN = "0.0.1.8-rc.8"; // 登录sdk
    public static final String SDK_VERSION_AD_MEDIATION = "3.7.0.3"; // 穿山甲mediationsdk
    public static final String SDK_VERSION_AD_PANGOLIN = "4.6.1.8"; // 穿山甲adsdk
    public static final String SDK_VERSION_APPLOG = "6.8.0-rc.2"; //Applog
    public static final String SDK_VERSION_PUSH = "3.4.8-rc.7-compileOnly-ug_sdk_bus-0.0.3-rc.4";//push
    public static final String SDK_VERSION_BD_TURNING = "1.1.1-alpha.0"; //BD转化工具
    public static final String SDK_VERSION_APM = "1.4.4"; //APM
    public static final String SDK_VERSION_GAME_PROTECT = "1.6.3"; //游戏保护
    public static final String SDK_VERSION_CGSDK = "1.0.3";
    /**
     * This is the four-character text "null", not a null reference, so null checks on it will not
     * succeed.
     */
    public static final String SDK_VERSION_TIKTOK_LOGIN = "null"; //tiktok
}
