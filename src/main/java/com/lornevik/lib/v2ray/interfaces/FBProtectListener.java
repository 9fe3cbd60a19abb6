package com.lornevik.lib.v2ray.interfaces;

/**
 * Asks the listener to protect the given socket; returns whether it succeeded.
 */
public interface FBProtectListener {
    /**
     * The int is a socket file descriptor; false means the socket could not be protected.
     */
    boolean onProtect(int s);
}
