package com.lornevik.lib.tunnel.interfaces;

/**
 * Receives the speeds measured each second while the connection runs.
 */
public interface TrafficListener {
    void onTrafficChanged(long uploadSpeed, long downloadSpeed);
}
