package com.ss.union.game.sdk.core.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loading library's request: reads the URL (http or file) on a worker
 * thread, decodes it, and sets the bitmap on the image view on the main thread. A URL that cannot
 * be read or decoded is logged and leaves the view as it is.
 */
public class RequestBuilder {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    /**
     * The stand-in never animates, so this only returns the same request.
     */
    public RequestBuilder dontAnimate() {
        return this;
    }

    /**
     * Unlike Glide, this neither requires the main thread, cancels the view's earlier load, nor
     * caches.
     */
    public void into(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w("Glide", "load failed: " + url + " " + e);
                    return;
                }
                if (bitmap == null) {
                    Log.w("Glide", "not an image: " + url);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
