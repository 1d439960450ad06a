package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;

/**
 * Keeps the anti-addiction result callback; the anti-addiction service reads it and reports its
 * result to it.
 */
public class LGSDKDevKit {
    /**
     * Null until the game sets it.
     */
    private static LGAntiAddictionResultCallback antiAddictionResultCallback;

    public static void setLGAntiAddictionResultCallback(LGAntiAddictionResultCallback callback) {
        // Setting again replaces the earlier callback; null clears it.
        antiAddictionResultCallback = callback;
    }

    public static LGAntiAddictionResultCallback getLGAntiAddictionResultCallback() {
        return antiAddictionResultCallback;
    }
}
