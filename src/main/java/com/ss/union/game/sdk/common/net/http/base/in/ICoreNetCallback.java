package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

/**
 * Receives a request's answer on the main thread; both calls only log unless overridden.
 */
public abstract class ICoreNetCallback<T extends ICoreNetRequest> {

    /**
     * Overrides need not call super; the default only logs.
     */
    public void onNetSuccess(T request, CoreNetResponse<JSONObject, T> response) {
        LogUtils.log("CoreNet", "success " + request.url());
    }

    /**
     * response.data is null after an HTTP error or an exception, so read only code and message
     * there.
     */
    public void onNetError(T request, CoreNetResponse<JSONObject, T> response) {
        LogUtils.log("CoreNet", "error " + request.url() + " code=" + response.code + " msg=" + response.message);
    }
}
