/*
 * start resets the session count and starts a one-second timer. Each tick pulls the speeds from
 * the StateListener, passes them to trafficListener and broadcasts state, duration and speeds;
 * stop cancels the timer. sendDisconnectedBroadCast sends one final zeroed broadcast outside the
 * timer, and stop itself sends none.
 */
package com.lornevik.lib.warp.services;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.lornevik.lib.warp.interfaces.StateListener;
import com.lornevik.lib.warp.interfaces.TrafficListener;
import com.lornevik.lib.warp.utils.WarpConfigs.CONNECTION_STATES;

import java.util.Locale;

/**
 * While the warp service runs, a timer ticks each second: it counts the session time, takes the
 * speeds from the StateListener when traffic statistics are on, and broadcasts them with the
 * state as "WARP_CONNECTION_INFO".
 */
public final class StaticsBroadCastService {
    public boolean isTrafficStaticsEnabled;
    public TrafficListener trafficListener;
    public long seconds;
    public final CountDownTimer countDownTimer;

    public StaticsBroadCastService(Context context, StateListener stateListener) {
        // Long enough to run until stop() cancels it.
        this.countDownTimer = new CountDownTimer(Long.MAX_VALUE / 2, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Speeds start at 0 on each tick, so with statistics off the broadcast reports
                // zeros rather than stale values.
                long uploadSpeed = 0;
                long downloadSpeed = 0;
                if (isTrafficStaticsEnabled) {
                    // Unlike the tunnel timer, no differences are taken here; the listener's
                    // values are passed on as they are.
                    uploadSpeed = stateListener.getUploadSpeed();
                    downloadSpeed = stateListener.getDownloadSpeed();
                    if (trafficListener != null) {
                        trafficListener.onTrafficChanged(uploadSpeed, downloadSpeed);
                    }
                }
                // The state is asked for on every tick, so each broadcast carries the service's
                // current state.
                sendBroadCast(context, stateListener.getConnectionState(), uploadSpeed, downloadSpeed);
                // The count goes up after the send, so the first tick reports 00:00:00.
                seconds++;
            }

            @Override
            public void onFinish() {
            }
        };
    }

    public final void start() {
        // Each start begins a new session at zero seconds.
        seconds = 0;
        countDownTimer.start();
    }

    public final void stop() {
        // Cancelling stops further ticks; seconds keeps its value until the next start or
        // disconnect broadcast.
        countDownTimer.cancel();
    }

    public final void sendDisconnectedBroadCast(Context context) {
        // Zeroed first so that the final broadcast shows 00:00:00.
        seconds = 0;
        sendBroadCast(context, CONNECTION_STATES.DISCONNECTED, 0, 0);
    }

    private void sendBroadCast(Context context, CONNECTION_STATES state, long uploadSpeed, long downloadSpeed) {
        Intent intent = new Intent("WARP_CONNECTION_INFO");
        intent.setPackage(context.getPackageName());
        intent.putExtra("STATE", state);
        // For example, 59 seconds gives 00:00:59 and 3600 gives 01:00:00.
        intent.putExtra("DURATION", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        intent.putExtra("UPLOAD_SPEED", uploadSpeed);
        intent.putExtra("DOWNLOAD_SPEED", downloadSpeed);
        context.sendBroadcast(intent);
    }
}
