package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * 防沉迷结果回调：the game's anti-addiction service reports its result here (1 = passed).
 */
public interface LGAntiAddictionResultCallback {
    void onTriggerAntiAddictionResult(int result);
}
