/*
 * Read-only view of a connection: the core state, the connection state, and download and upload
 * speeds as longs.
 */
package com.lornevik.lib.warp.interfaces;

import com.lornevik.lib.warp.utils.WarpConfigs.CONNECTION_STATES;
import com.lornevik.lib.warp.utils.WarpConfigs.CORE_STATES;

public interface StateListener {
    CORE_STATES getCoreState();

    CONNECTION_STATES getConnectionState();

    long getDownloadSpeed();

    long getUploadSpeed();

}
