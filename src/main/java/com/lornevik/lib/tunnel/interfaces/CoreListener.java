/*
 * Receives core log lines, each tagged with the core's state.
 */
package com.lornevik.lib.tunnel.interfaces;

import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;

public interface CoreListener {
    void OnCoreHasMessage(Configs$CORE_STATES coreState, String message);
}
