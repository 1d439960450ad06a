/*
 * Posts the activity point to the diversion show endpoint and reduces the reply to a show or
 * no-show answer plus the server's message for the caller's callback.
 */
package com.ss.union.game.sdk.core.diversion.request;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionShowCallback;

import org.json.JSONObject;

/**
 * Asks the server whether the entrance of an activity point may show; the answer reaches the
 * callback on the main thread, a failed request as no show.
 */
public class DiversionShowRequester {

    public static void request(String activityPoint, final LGCrossDiversionShowCallback callback) {
        CoreNetClient.post(CoreUrls.Diversion.URL_DIVERSION_SHOW)
                .param("activity_point", activityPoint)
                .api(new ICoreNetCallback<ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // Shows only when the body has a data object whose is_show is true:
                        // {"data":{"is_show":true}} gives true, while a missing data object or
                        // is_show gives false.
                        JSONObject data = response.data.optJSONObject("data");
                        callback.result(data != null && data.optBoolean("is_show", false), response.message);
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // The base error handling runs first, then the caller gets no show
                        // together with the error's message.
                        super.onNetError(request, response);
                        callback.result(false, response.message);
                    }
                });
    }
}
