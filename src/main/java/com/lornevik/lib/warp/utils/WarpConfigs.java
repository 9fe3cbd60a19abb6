/*
 * Holds process-wide static settings: one shared WarpConfig instance, an integer service mode that
 * starts at 1, and enums naming the core states, connection states and service commands.
 */
package com.lornevik.lib.warp.utils;

import com.lornevik.lib.warp.model.WarpConfig;

public abstract class WarpConfigs {

    public static final WarpConfig currentConfig = new WarpConfig();
    public static int serviceMode = 1;

    public enum CORE_STATES {
        RUNNING,
        IDLE,
        STOPPED
    }

    public enum CONNECTION_STATES {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    public enum SERVICE_COMMANDS {
        START_SERVICE,
        STOP_SERVICE,
        MEASURE_DELAY
    }

}
