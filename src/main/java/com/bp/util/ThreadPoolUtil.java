/*
 * One shared cached pool for background work. It starts threads as needed, reuses idle ones and
 * sets no upper bound.
 */
package com.bp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
