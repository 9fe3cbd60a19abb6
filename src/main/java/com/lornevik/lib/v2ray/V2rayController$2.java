package com.lornevik.lib.v2ray;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// TODO(skeleton) G9
public final class V2rayController$2 extends BroadcastReceiver {
    public V2rayController$2(int classId, Object owner) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
