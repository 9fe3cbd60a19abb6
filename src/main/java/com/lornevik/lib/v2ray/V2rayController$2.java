package com.lornevik.lib.v2ray;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornevik.lib.warp.services.WarpProxyService;
import com.lornevik.lib.warp.utils.WarpConfigs;

/**
 * classId 5: the receiver of WARP_SERVICE_COMMAND_INTENT of a WarpProxyService (the notification's
 * Disconnect action sends it); the "COMMAND" STOP_SERVICE stops the service.
 */
public final class V2rayController$2 extends BroadcastReceiver {
    public final int classId;
    public final Object owner;

    public V2rayController$2(int classId, Object owner) {
        this.classId = classId;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getSerializableExtra("COMMAND") == WarpConfigs.SERVICE_COMMANDS.STOP_SERVICE) {
            ((WarpProxyService) owner).stopService();
        }
    }
}
