/*
 * Checks that getErrMsg falls back to a default text chosen by errno when no message has been set,
 * gives ERRMSG_UNKNOWN for a code with no default, and returns an explicitly set message instead
 * of either.
 */
package com.ss.union.game.sdk.core.base.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSDKResultTest {

    @Test
    public void defaultMessagePerCodeUnlessOneIsSet() {
        GameSDKResult result = new GameSDKResult();
        result.setErrno(GameSDKResult.ERRNO_USER_CANCEL);
        assertEquals("您好，您已取消操作", result.getErrMsg());
        result.setErrno(GameSDKResult.ERRNO_SDK_HAS_NOT_INITIALIZED);
        assertEquals("SDK还未初始化完成", result.getErrMsg());
        // 12345 has no default message, so the unknown text is returned.
        result.setErrno(12345);
        assertEquals(GameSDKResult.ERRMSG_UNKNOWN, result.getErrMsg());
        // An explicit message takes precedence over the current code's default.
        result.setErrMsg("自定义");
        assertEquals("自定义", result.getErrMsg());
    }
}
