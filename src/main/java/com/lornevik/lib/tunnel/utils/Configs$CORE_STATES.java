/*
 * Run states of the core, kept apart from the connection states.
 */
package com.lornevik.lib.tunnel.utils;

public enum Configs$CORE_STATES {
    RUNNING,
    IDLE,
    STOPPED
}
