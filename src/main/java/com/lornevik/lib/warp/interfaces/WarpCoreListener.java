/*
 * Callback that receives a core state together with a string from the core.
 */
package com.lornevik.lib.warp.interfaces;

import com.lornevik.lib.warp.utils.WarpConfigs.CORE_STATES;

public interface WarpCoreListener {
    void OnWarpCoreHasMessage(CORE_STATES coreState, String cmd);
}
