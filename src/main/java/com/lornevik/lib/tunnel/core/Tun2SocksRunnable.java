package com.lornevik.lib.tunnel.core;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Dispatches by mode to one of three run lambdas on the strategy; any mode other than 0 or 1 runs
 * the third.
 */
public final class Tun2SocksRunnable implements Runnable {
    public final int mode;
    public final CacheStrategy strategy;

    public Tun2SocksRunnable(CacheStrategy cacheStrategy, int i) {
        this.mode = i;
        this.strategy = cacheStrategy;
    }

    @Override
    public final void run() {
        int i = this.mode;
        CacheStrategy cacheStrategy = this.strategy;
        switch (i) {
            case 0:
                cacheStrategy._lambda$run$0();
                return;
            case 1:
                cacheStrategy._lambda$run$1();
                return;
            default:
                cacheStrategy._lambda$run$2();
                return;
        }
    }
}
