/*
 * Shows short toasts from any thread through one shared instance.
 */
package com.ss.union.game.sdk.common.util;

import android.widget.Toast;

public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a short toast on the main thread.
     */
    public void toast(final String msg) {
        // A toast has to be made on a thread with a looper, so the work is posted to the main
        // thread; msg is final so the runnable can capture it.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalApplicationUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
