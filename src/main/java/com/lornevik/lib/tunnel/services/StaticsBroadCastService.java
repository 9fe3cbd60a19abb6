package com.lornevik.lib.tunnel.services;

import android.content.Context;
import android.os.CountDownTimer;

import com.lornevik.lib.tunnel.interfaces.StateListener;

// TODO(skeleton) G7
public final class StaticsBroadCastService {
    public boolean isCounterStarted;
    public CountDownTimer countDownTimer;
    public boolean isTrafficStaticsEnabled;
    public Object trafficListener;

    public StaticsBroadCastService(Context context, StateListener stateListener) {
    }

    public final void resetCounter() {
    }

    public final void sendBroadCast(Context context, StateListener stateListener) {
    }
}
