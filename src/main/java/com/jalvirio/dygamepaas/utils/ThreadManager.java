/*
 * Hands out one shared cached thread pool, created on the first request; the lock makes concurrent
 * first calls still create only one pool.
 */
package com.jalvirio.dygamepaas.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadManager {
    private static ExecutorService mNormalPool;

    public static synchronized ExecutorService getNormalPool() {
        if (mNormalPool == null) {
            mNormalPool = Executors.newCachedThreadPool();
        }
        return mNormalPool;
    }
}
