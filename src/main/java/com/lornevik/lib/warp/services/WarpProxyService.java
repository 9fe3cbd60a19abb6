/*
 * Android Service that runs a core process through warpCoreExecutor for a WarpConfig and shuts it
 * down on command. onCreate builds the executor, notification helper and statistics broadcaster
 * once, and moves the state to CONNECTING. onStartCommand reads a SERVICE_COMMANDS extra. On
 * START_SERVICE it passes the config extra to the executor, marks the connection CONNECTED once a
 * process exists, and registers a receiver for "WARP_SERVICE_COMMAND_INTENT". STOP_SERVICE goes
 * through stopService, which stops the core, statistics, notification and the service itself.
 * onDestroy depends on isServiceSetupStarted to know whether the receiver was registered.
 */
package com.lornevik.lib.warp.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.lornevik.lib.v2ray.V2rayController$2;
import com.lornevik.lib.warp.WarpExecutor$$ExternalSyntheticApiModelOutline0;
import com.lornevik.lib.warp.interfaces.WarpCoreListener;
import com.lornevik.lib.warp.model.WarpConfig;
import com.lornevik.lib.warp.utils.WarpConfigs.CONNECTION_STATES;
import com.lornevik.lib.warp.utils.WarpConfigs.CORE_STATES;
import com.lornevik.lib.warp.utils.WarpConfigs.SERVICE_COMMANDS;

import okhttp3.Cache$1;
import okhttp3.internal.cache.CacheStrategy;

public class WarpProxyService extends Service implements WarpCoreListener {


    public CacheStrategy warpCoreExecutor;
    public NotificationService notificationService;
    public StaticsBroadCastService staticsBroadCastService;
    /**
     * Starts DISCONNECTED. onCreate sets CONNECTING, and the first START_SERVICE that finds a
     * process sets CONNECTED.
     */
    public CONNECTION_STATES connectionState = CONNECTION_STATES.DISCONNECTED;
    public WarpConfig currentConfig = new WarpConfig();
    public boolean isServiceCreated = false;
    /**
     * Set by the first START_SERVICE that has a config, and never cleared, so the process check
     * runs at most once per service instance.
     */
    public boolean isServiceSetupStarted = false;



    public final V2rayController$2 serviceCommandBroadcastReceiver = new V2rayController$2(5, this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as Android delivers on a sticky restart, or an intent without the command
        // extra falls back to the superclass result.
        SERVICE_COMMANDS startCommand = intent == null ? null : (SERVICE_COMMANDS) intent.getSerializableExtra("WARP_SERVICE_COMMAND");
        if (startCommand == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (startCommand) {
            case START_SERVICE:
                // Replaces the default from the field initializer. A missing extra gives null, and
                // the service is stopped instead of starting the core.
                currentConfig = (WarpConfig) intent.getSerializableExtra("WARP_SERVICE_CONFIG");
                if (currentConfig == null) {
                    stopService();
                    break;
                }
                // Statistics are switched on and pointed at the notification's listener before the
                // core is started.
                staticsBroadCastService.isTrafficStaticsEnabled = true;
                staticsBroadCastService.trafficListener = notificationService.trafficListener;
                warpCoreExecutor.run(this, currentConfig);
                if (!isServiceSetupStarted) {
                    isServiceSetupStarted = true;
                    //check if process started or not
                    try {
                        // Only a non-null process moves the state to CONNECTED; otherwise it stays
                        // CONNECTING. An exception ends in onDestroy.
                        Process process = warpCoreExecutor.process;
                        if (process != null) {
                            connectionState = CONNECTION_STATES.CONNECTED;
                            notificationService.setConnectedNotification(currentConfig.remark, currentConfig.applicationIcon);
                            staticsBroadCastService.start();
                        }
                    } catch (Exception exception) {
                        onDestroy();
                    }


                }
                // From API 33 (TIRAMISU) on, the receiver is registered through the helper class;
                // older levels call registerReceiver directly. Both paths return START_STICKY.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    WarpExecutor$$ExternalSyntheticApiModelOutline0.registerReceiver(this, serviceCommandBroadcastReceiver, new IntentFilter("WARP_SERVICE_COMMAND_INTENT"));
                    return START_STICKY;
                }
                registerReceiver(serviceCommandBroadcastReceiver, new IntentFilter("WARP_SERVICE_COMMAND_INTENT"));
                return START_STICKY;

            case STOP_SERVICE:

                stopService();
                break;
            // Any other command calls onDestroy directly. That only unregisters the receiver when
            // setup has started; the core and the service keep running.
            default:
                onDestroy();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Shuts down in a fixed order: core, disconnected broadcast, statistics, the notification with
     * id 1, foreground state, then the service. If any step throws, the exception is only logged
     * and the remaining steps are skipped.
     */
    public final void stopService() {

        try {
            // The executor is null only if onCreate has not run.
            if (warpCoreExecutor != null) {
                warpCoreExecutor.stopCore();
            }
            staticsBroadCastService.sendDisconnectedBroadCast(this);
            staticsBroadCastService.stop();
            NotificationManager mNotificationManager = notificationService.mNotificationManager;
            // The ongoing flag is cleared and the notification cancelled only when the helper
            // holds a manager.
            if (mNotificationManager != null) {
                notificationService.isNotificationOnGoing = false;
                mNotificationManager.cancel(1);
            }
            stopForeground(true);
            stopSelf();

        } catch (Exception e) {
            Log.d("WarpVPNService", "stopService => ", e);

        }
    }



    @Override
    public void OnWarpCoreHasMessage(CORE_STATES coreState, String cmd) {
        // Logs each message under a tag made of "WARP_CORE_" plus the state enum's name.
        Log.i("WARP_CORE_" + coreState, cmd);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; callers use start intents and the command broadcast.
        return null;
    }

    /**
     * Device-wide received and transmitted packet totals, captured once in onCreate.
     */
    public long LastTotalRxPackets = 0;

    public long LastTotalTxPackets = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        // The flag keeps setup to a single run per instance, so a second onCreate call does not
        // replace the executor or the helpers.
        if (!isServiceCreated) {
            LastTotalRxPackets = TrafficStats.getTotalRxPackets();
            LastTotalTxPackets = TrafficStats.getTotalTxPackets();
            connectionState = CONNECTION_STATES.CONNECTING;
            warpCoreExecutor = new CacheStrategy(10, this);
            notificationService = new NotificationService(this);
            staticsBroadCastService = new StaticsBroadCastService(this, new Cache$1(4, this));
            isServiceCreated = true;
        }
    }




    @Override
    public void onDestroy() {
        // The receiver is registered only by a start with a config, which also sets this flag.
        if (isServiceSetupStarted) {
            unregisterReceiver(serviceCommandBroadcastReceiver);
        }
        super.onDestroy();

    }


}
