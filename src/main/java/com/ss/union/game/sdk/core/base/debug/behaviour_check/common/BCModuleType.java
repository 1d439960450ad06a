package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * The module of a behaviour-check entry, with its shown name.
 */
public enum BCModuleType {
    ACCOUNT("账号"),
    PAY("支付"),
    FULL_SCREEN_AD("插全屏广告"),
    REWARD_VIDEO_AD("激励视频广告"),
    SPLASH_AD("开屏广告"),
    BANNER_AD("Banner广告"),
    INIT("初始化");

    /**
     * The shown name; name() still gives the constant's own name.
     */
    private final String name;

    BCModuleType(String name) {
        this.name = name;
    }

    /**
     * Returns the shown text, not the enum constant's name.
     */
    public String getName() {
        return name;
    }
}
