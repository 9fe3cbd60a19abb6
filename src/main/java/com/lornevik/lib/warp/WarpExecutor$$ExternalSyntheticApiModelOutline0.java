package com.lornevik.lib.warp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

// TODO(skeleton) G9
public abstract class WarpExecutor$$ExternalSyntheticApiModelOutline0 {
    public static void m(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    }
}
