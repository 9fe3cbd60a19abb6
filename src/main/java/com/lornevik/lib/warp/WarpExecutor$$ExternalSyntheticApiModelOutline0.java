package com.lornevik.lib.warp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * API 33: a receiver registered at run time must say whether other apps may send to it; the
 * service command receiver takes only the app's own broadcasts.
 */
public abstract class WarpExecutor$$ExternalSyntheticApiModelOutline0 {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
