/*
 * Runs background work on one shared cached thread pool, which starts new threads as needed and
 * reuses idle ones.
 */
package com.alrilio.wln.aat.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
