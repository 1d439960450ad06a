package com.ss.union.game.sdk.core.glide;

import android.content.Context;

/**
 * Stand-in for the image loading library: {@code Glide.with(context).load(url).dontAnimate()
 * .into(imageView)} loads the image of an http or file URL off the main thread and sets it on the
 * main thread (see {@link RequestBuilder}).
 */
public class Glide {
    /**
     * The context is ignored here, while Glide ties requests to its lifecycle.
     */
    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
