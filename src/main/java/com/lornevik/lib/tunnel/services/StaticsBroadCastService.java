/*
 * All the work happens in the timer's onTick, once a second: an optional speed sample from the
 * device-wide TrafficStats totals, a broadcast of state, duration and speeds, then the next second
 * of the count. resetCounter must run before the timer starts so that the first sample and the
 * duration begin from the current moment.
 */
package com.lornevik.lib.tunnel.services;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.CountDownTimer;

import com.lornevik.lib.tunnel.interfaces.StateListener;
import com.lornevik.lib.tunnel.interfaces.TrafficListener;

import java.util.Locale;

/**
 * While the tunnel runs, countDownTimer ticks each second: it counts the session time, measures the
 * device's byte speeds when traffic statistics are on, and broadcasts them with the state as
 * "TUNNEL_CONNECTION_INFO".
 */
public final class StaticsBroadCastService {
    public boolean isCounterStarted;
    public CountDownTimer countDownTimer;
    public boolean isTrafficStaticsEnabled;
    public TrafficListener trafficListener;
    public long seconds;
    public long uploadSpeed;
    public long downloadSpeed;
    public long lastTotalTxBytes;
    public long lastTotalRxBytes;

    public StaticsBroadCastService(Context context, StateListener stateListener) {
        // Long enough to run until stopService cancels it.
        this.countDownTimer = new CountDownTimer(Long.MAX_VALUE / 2, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isTrafficStaticsEnabled) {
                    // These totals cover the whole device, not only the tunnel. Their change over
                    // one tick is bytes per second: totals of 10000 and then 12048 give 2048.
                    long tx = TrafficStats.getTotalTxBytes();
                    long rx = TrafficStats.getTotalRxBytes();
                    uploadSpeed = tx - lastTotalTxBytes;
                    downloadSpeed = rx - lastTotalRxBytes;
                    // Storing the totals means the next tick measures only its own second.
                    lastTotalTxBytes = tx;
                    lastTotalRxBytes = rx;
                    if (trafficListener != null) {
                        trafficListener.onTrafficChanged(uploadSpeed, downloadSpeed);
                    }
                }
                // The broadcast is sent even with statistics off; it then carries the speeds left
                // over from the reset or from the last sample.
                sendBroadCast(context, stateListener);
                // The count goes up after sending, so the first broadcast of a session shows
                // 00:00:00.
                seconds++;
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /** A new session starts at 00:00:00 and measures from the current totals. */
    public final void resetCounter() {
        seconds = 0;
        uploadSpeed = 0;
        downloadSpeed = 0;
        // Without this baseline the first tick would subtract a zero or stale total and report a
        // large burst as one second's speed.
        lastTotalTxBytes = TrafficStats.getTotalTxBytes();
        lastTotalRxBytes = TrafficStats.getTotalRxBytes();
    }

    public final void sendBroadCast(Context context, StateListener stateListener) {
        Intent intent = new Intent("TUNNEL_CONNECTION_INFO");
        // Setting the package limits delivery to this app's receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("STATE", stateListener.getTunnelConnectionState());
        // Hours, minutes and seconds from the count: 3725 seconds gives 01:02:05. Hours do not
        // wrap, so 100 hours shows as 100.
        intent.putExtra("DURATION", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        intent.putExtra("UPLOAD_SPEED", uploadSpeed);
        intent.putExtra("DOWNLOAD_SPEED", downloadSpeed);
        context.sendBroadcast(intent);
    }
}
