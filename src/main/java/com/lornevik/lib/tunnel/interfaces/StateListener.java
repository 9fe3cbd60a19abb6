/*
 * Exposes the tunnel's current connection state and core state through two getter methods.
 */
package com.lornevik.lib.tunnel.interfaces;

import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;
import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;

public interface StateListener {
    Configs$CONNECTION_STATES getTunnelConnectionState();

    Configs$CORE_STATES getTunnelCoreState();
}
