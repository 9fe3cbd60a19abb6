package com.lornevik.lib.warp.services;

import android.content.Context;

import com.lornevik.lib.warp.interfaces.StateListener;

// TODO(skeleton) G9
public final class StaticsBroadCastService {
    public boolean isTrafficStaticsEnabled;
    public Object trafficListener;

    public StaticsBroadCastService(Context context, StateListener stateListener) {
    }

    public final void start() {
    }

    public final void stop() {
    }

    public final void sendDisconnectedBroadCast(Context context) {
    }
}
