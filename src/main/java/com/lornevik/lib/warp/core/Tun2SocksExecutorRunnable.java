/*
 * Runnable that makes one call on a shared CacheStrategy, chosen by classId. 0 calls readOutput, 1
 * calls readErrors, and any other value calls waitForExit.
 */
package com.lornevik.lib.warp.core;

import okhttp3.internal.cache.CacheStrategy;

public final class Tun2SocksExecutorRunnable implements Runnable {

    public final int classId;
    public final CacheStrategy strategy;

    public Tun2SocksExecutorRunnable(CacheStrategy strategy, int classId) {
        this.classId = classId;
        this.strategy = strategy;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                this.strategy.readOutput();
                break;
            case 1:
                this.strategy.readErrors();
                break;
            // Every id other than 0 and 1 lands here, negatives included.
            default:
                this.strategy.waitForExit();
                break;
        }
    }
}
