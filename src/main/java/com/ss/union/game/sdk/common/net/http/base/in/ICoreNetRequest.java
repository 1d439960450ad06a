package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request of the SDK's network client.
 */
public interface ICoreNetRequest {
    /**
     * The full address the request goes to, as used in the callback logs.
     */
    String url();
}
