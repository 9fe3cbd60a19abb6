/*
 * Runs a VPN session as an Android VpnService: a start command reads a TunnelServiceConfig, stops
 * any earlier core and launches the core with the config's argument string. Core output comes back
 * through OnCoreHasMessage, which rebroadcasts every line as a TUNNEL_LOGS intent, turns RUNNING
 * messages into a one-time stats counter start and foreground notification, and tears down on
 * STOPPED. stopService is the teardown shared by stop commands, failed starts, core exit and
 * permission revocation, and isStopServiceOnProcess lets it run once per session. onCreate must
 * build the executors and helpers before any command arrives.
 */
package com.lornevik.lib.tunnel.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment$$ExternalSyntheticLambda0;
import androidx.transition.ViewUtilsApi19$$ExternalSyntheticApiModelOutline0;

import com.lornevik.lib.tunnel.interfaces.CoreListener;
import com.lornevik.lib.tunnel.interfaces.Tun2SocksListener;
import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;
import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;
import com.lornevik.lib.tunnel.utils.Configs$SERVICE_COMMANDS;
import com.lornevik.vpn.Models.User;

import java.util.Locale;

import okhttp3.Cache$1;
import okhttp3.internal.cache.CacheStrategy;

public class TunnelVPNService extends VpnService implements CoreListener, Tun2SocksListener {
    /**
     * Asked whether tun2socks already runs after the core reports RUNNING, and stopped during
     * teardown.
     */
    public CacheStrategy tun2SocksExecutor;
    public ParcelFileDescriptor tunnelInterface;
    /**
     * Replaced by every start command, possibly with null, which then stops the service.
     */
    public TunnelServiceConfig tunnelServiceConfig;
    /**
     * CONNECTING once a start command begins, DISCONNECTED after stopService.
     */
    public Configs$CONNECTION_STATES connectionState = Configs$CONNECTION_STATES.DISCONNECTED;
    /**
     * Last state passed to OnCoreHasMessage; tun2socks log lines are broadcast under it.
     */
    public Configs$CORE_STATES coreState = Configs$CORE_STATES.IDLE;
    /**
     * Guards onCreate so the executors and helpers are built once per instance.
     */
    public boolean isServiceCreated = false;
    public boolean isServiceSetupStarted = false;
    /**
     * True from stopService until the next start command; blocks repeat teardown and late RUNNING
     * messages.
     */
    public boolean isStopServiceOnProcess = false;
    /**
     * Holds the running core in token; a non-null token at start means an earlier core must be
     * stopped first.
     */
    public User CoreExecutor;

    @Override
    public final synchronized void OnCoreHasMessage(Configs$CORE_STATES newState, String message) {
        Intent intent = new Intent("TUNNEL_LOGS");
        // Limiting the broadcast to this package keeps log lines within the app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("CORE_STATE", newState);
        intent.putExtra("TUNNEL_LOG_MESSAGE", message);
        sendBroadcast(intent);
        this.coreState = newState;
        boolean isRunning = newState.equals(Configs$CORE_STATES.RUNNING);
        CacheStrategy executor = this.tun2SocksExecutor;
        if (!isRunning) {
            if (newState.equals(Configs$CORE_STATES.STOPPED)) {
                stopService();
                return;
            }
            return;
        }
        // Lines still in flight from a core that was stopped leave the ended session ended.
        if (this.isStopServiceOnProcess) {
            return;
        }
        StaticsBroadCastService staticsBroadCastService = this.staticsBroadCastService;
        // The counter starts on the first RUNNING message only; stopService cancels it and clears
        // the flag.
        if (!staticsBroadCastService.isCounterStarted) {
            staticsBroadCastService.countDownTimer.start();
            staticsBroadCastService.isCounterStarted = true;
        }
        NotificationService notificationService = this.notificationService;
        TunnelServiceConfig tunnelServiceConfig = this.tunnelServiceConfig;
        String remark = tunnelServiceConfig.remark;
        int applicationIcon = tunnelServiceConfig.applicationIcon;
        // The notification is built once per session; stopService clears isNotificationOnGoing
        // when it cancels it.
        if (!notificationService.isNotificationOnGoing) {
            NotificationCompat.Builder builder = notificationService.notificationBuilder;
            builder.setSmallIcon(applicationIcon);
            builder.setContentTitle("Connected To " + remark);
            Service targetService = notificationService.targetService;
            // The Disconnect action re-enters onStartCommand with STOP_SERVICE, which lands in
            // stopService.
            Intent stopIntent = new Intent(targetService, TunnelVPNService.class);
            stopIntent.setPackage(targetService.getPackageName());
            stopIntent.putExtra("COMMAND", Configs$SERVICE_COMMANDS.STOP_SERVICE);
            int sdkInt = Build.VERSION.SDK_INT;
            // API 23+ needs FLAG_IMMUTABLE; older releases get FLAG_UPDATE_CURRENT alone.
            PendingIntent service = PendingIntent.getService(targetService, 0, stopIntent, sdkInt >= Build.VERSION_CODES.M
                    ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(new NotificationCompat.Action(applicationIcon, "Disconnect", service));
            // API 34 and up go through the helper; below that notification id 1 is used, the same
            // id stopService cancels.
            if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ViewUtilsApi19$$ExternalSyntheticApiModelOutline0.startForeground(targetService, builder.build());
            } else {
                targetService.startForeground(1, builder.build());
            }
            notificationService.isNotificationOnGoing = true;
        }
        // Once tun2socks runs, further RUNNING lines are only logged.
        if (executor.isTun2SocksRunning()) {
            return;
        }
        // Example: "-> Connected" lowercases to "-> connected", which matches and schedules the
        // task 500 ms later on the main looper.
        if (message.toLowerCase(Locale.ROOT).contains("connected")) {
            new Handler(getMainLooper()).postDelayed(new Fragment$$ExternalSyntheticLambda0(18, this), 500L);
        }
    }

    /**
     * Broadcasts a tun2socks line under the current coreState without changing any state, unlike
     * OnCoreHasMessage.
     */
    public final void OnTun2SocksHasMessage(String message) {
        StaticsBroadCastService staticsBroadCastService = this.staticsBroadCastService;
        Configs$CORE_STATES currentState = this.coreState;
        Intent intent = new Intent("TUNNEL_LOGS");
        intent.setPackage(getPackageName());
        intent.putExtra("CORE_STATE", currentState);
        intent.putExtra("TUNNEL_LOG_MESSAGE", message);
        sendBroadcast(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent throws here and ends in the catch below.
            Configs$SERVICE_COMMANDS command = (Configs$SERVICE_COMMANDS) intent.getSerializableExtra("COMMAND");
            Log.e("ONSTART_CAMMAND", "called : " + command);
            // A missing command means there is nothing to do: returning START_NOT_STICKY stops
            // the system from restarting the service.
            if (command == null) {
                stopService();
                return START_NOT_STICKY;
            }
            int ordinal = command.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    stopService();
                    return START_NOT_STICKY;
                }
                stopService();
                return START_STICKY;
            }
            // Clearing the stop flag re-arms stopService and lets RUNNING messages through for
            // this session.
            this.connectionState = Configs$CONNECTION_STATES.CONNECTING;
            this.isStopServiceOnProcess = false;
            this.staticsBroadCastService.resetCounter();
            this.tunnelServiceConfig = (TunnelServiceConfig) intent.getSerializableExtra("CONFIG");
            User user = this.CoreExecutor;
            // Per the exit watcher, a core ended by stopCore no longer sits in token, so its exit
            // does not report STOPPED and end the new session.
            if (user.token != null) {
                user.stopCore();
            }
            TunnelServiceConfig tunnelServiceConfig = this.tunnelServiceConfig;
            // A start without a CONFIG extra stops at once.
            if (tunnelServiceConfig == null) {
                stopService();
                return START_STICKY;
            }
            StaticsBroadCastService staticsBroadCastService = this.staticsBroadCastService;
            staticsBroadCastService.isTrafficStaticsEnabled = tunnelServiceConfig.enableTrafficStatics;
            // Traffic updates reach the notification only when the config asks for it.
            if (tunnelServiceConfig.enableTrafficStaticsOnNotification) {
                staticsBroadCastService.trafficListener = this.notificationService.trafficListener;
            }
            // Route the local DNS port through the core unless the config already maps it
            if (tunnelServiceConfig.enableLocalTunneledDNS && !tunnelServiceConfig.coreConfig.contains(this.tunnelServiceConfig.localDNSPort + ":")) {
                this.tunnelServiceConfig.coreConfig = this.tunnelServiceConfig.coreConfig + " " + this.tunnelServiceConfig.localDNSPort + ":1.1.1.1:53/udp";
            }
            this.CoreExecutor.run(this, this.tunnelServiceConfig.coreConfig);
            // START_STICKY asks the system to recreate the service if it is killed while the core
            // runs.
            return START_STICKY;
        } catch (Exception e) {
            // A start that fails ends like a core that stops: logged, disconnected and stopped.
            OnCoreHasMessage(Configs$CORE_STATES.STOPPED, "-> Core failed to start: " + e);
            return START_NOT_STICKY;
        }
    }

    /**
     * Runs once per session: every later call returns at once until a new start clears
     * isStopServiceOnProcess.
     */
    public final void stopService() {
        if (this.isStopServiceOnProcess) {
            return;
        }
        Log.e("stopService", "called - 1");
        // The flag is set before any teardown, so a STOPPED message raised while the core is being
        // stopped returns at the top instead of re-entering.
        this.isStopServiceOnProcess = true;
        try {
            this.CoreExecutor.stopCore();
            this.tun2SocksExecutor.stopTun2Socks();
            this.connectionState = Configs$CONNECTION_STATES.DISCONNECTED;
            NotificationService notificationService = this.notificationService;
            NotificationManager notificationManager = notificationService.mNotificationManager;
            if (notificationManager != null) {
                notificationService.isNotificationOnGoing = false;
                // Id 1 is the id startForeground used below API 34.
                notificationManager.cancel(1);
            }
            // The inner try keeps a failure in the stats steps from skipping stopForeground and
            // stopSelf.
            try {
                this.staticsBroadCastService.resetCounter();
                this.staticsBroadCastService.sendBroadCast(this, new Cache$1(1, this));
                StaticsBroadCastService staticsBroadCastService = this.staticsBroadCastService;
                if (staticsBroadCastService.isCounterStarted) {
                    staticsBroadCastService.isCounterStarted = false;
                    staticsBroadCastService.countDownTimer.cancel();
                }
                Log.e("stopService", "called - 2");
            } catch (Exception ignored) {
            }
            Log.e("stopService", "called - 3");
            // Passing true also removes the foreground notification.
            stopForeground(true);
            Log.e("stopService", "called - 4");
            stopSelf();
            Log.e("stopService", "called - 5");
            // The tunnel descriptor closes last; an IOException here falls into the outer catch,
            // which discards every failure.
            ParcelFileDescriptor tunnelInterface = this.tunnelInterface;
            if (tunnelInterface != null) {
                tunnelInterface.close();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // super runs first; the guard then skips rebuilding when the collaborators already exist.
        if (this.isServiceCreated) {
            return;
        }
        // onStartCommand and OnCoreHasMessage dereference these four without null checks, so they
        // must exist before any command.
        this.CoreExecutor = new User(this);
        this.tun2SocksExecutor = new CacheStrategy(5, this);
        this.notificationService = new NotificationService(this);
        this.staticsBroadCastService = new StaticsBroadCastService(this, new Cache$1(1, this));
        this.isServiceCreated = true;
    }

    @Override
    public final void onDestroy() {
        // No teardown here; sessions end through stopService.
        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        // Called when VPN permission is taken away, for example by another VPN app; the session is
        // torn down before super handles the revocation.
        try {
            Log.e("onRevoke", "called - 1");
            stopService();
        } catch (Exception ignored) {
        }
        super.onRevoke();
    }

    /**
     * Builds and cancels the foreground notification and supplies the traffic listener used when
     * statistics show on it.
     */
    public NotificationService notificationService;
    /**
     * Owns the traffic counter and its started flag; reset on each start and each stop.
     */
    public StaticsBroadCastService staticsBroadCastService;
}
