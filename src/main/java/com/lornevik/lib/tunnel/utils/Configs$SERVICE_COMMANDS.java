/*
 * Commands sent to TunnelVPNService in its "COMMAND" intent extra.
 */
package com.lornevik.lib.tunnel.utils;

public enum Configs$SERVICE_COMMANDS {
    START_SERVICE,
    STOP_SERVICE,
    MEASURE_DELAY
}
