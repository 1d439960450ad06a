/*
 * Holds one shared cached thread pool, which makes threads on demand and reuses idle ones.
 */
package com.ss.union.game.sdk.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LGExecutor {
    public static final ExecutorService CACHED_EXECUTOR = Executors.newCachedThreadPool();
}
