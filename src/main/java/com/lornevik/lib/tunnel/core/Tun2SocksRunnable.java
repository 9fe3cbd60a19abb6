package com.lornevik.lib.tunnel.core;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Dispatches by mode to one of the strategy's three jobs: 0 reads the output, 1 the errors, and
 * any other mode waits for the exit.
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
        switch (this.mode) {
            case 0:
                this.strategy.readOutput();
                return;
            case 1:
                this.strategy.readErrors();
                return;
            default:
                this.strategy.waitForExit();
                return;
        }
    }
}
