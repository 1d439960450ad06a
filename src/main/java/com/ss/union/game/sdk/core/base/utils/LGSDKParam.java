package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.net.CoreNetClient;

import java.util.Map;

public class LGSDKParam {

    /**
     * The same common params that every request carries.
     */
    public static Map<String, String> commonParam() {
        return CoreNetClient.commonUrlParams();
    }
}
