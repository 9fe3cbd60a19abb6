/*
 * Connection states that the services broadcast and the connect screen shows.
 */
package com.lornevik.lib.tunnel.utils;

public enum Configs$CONNECTION_STATES {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}
