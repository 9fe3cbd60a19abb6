/*
 * The channel and builder are created up front. setConnectedNotification then completes the
 * builder, attaches a broadcast PendingIntent that the service's command receiver answers by
 * stopping, posts the notification through startForeground and switches on the per-second speed
 * updates. Calls must come in that order: speed reports that arrive before it are dropped.
 */
package com.lornevik.lib.warp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.transition.ViewUtilsApi19$$ExternalSyntheticApiModelOutline0;

import com.lornevik.lib.warp.interfaces.TrafficListener;
import com.lornevik.lib.warp.utils.WarpConfigs;

/**
 * The ongoing notification of the warp service (id 1), with a Disconnect action that sends
 * WARP_SERVICE_COMMAND_INTENT; trafficListener puts the speeds into it.
 */
public final class NotificationService {
    public Service targetService;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager mNotificationManager;
    public boolean isNotificationOnGoing;
    public TrafficListener trafficListener = (uploadSpeed, downloadSpeed) -> {
        if (isNotificationOnGoing) {
            // The values are shown as packets per second exactly as the statistics timer passes
            // them, without any scaling.
            notificationBuilder.setContentText("Upload " + uploadSpeed + " packets/s, Download " + downloadSpeed + " packets/s");
            // Reposting under id 1 replaces the foreground notification that was started with the
            // same id.
            mNotificationManager.notify(1, notificationBuilder.build());
        }
    };

    public NotificationService(Service service) {
        this.targetService = service;
        this.mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26. Low importance together with setOnlyAlertOnce keeps the
            // per-second updates silent.
            mNotificationManager.createNotificationChannel(new NotificationChannel("warp_service", "Warp connection", NotificationManager.IMPORTANCE_LOW));
        }
        this.notificationBuilder = new NotificationCompat.Builder(service, "warp_service").setOngoing(true).setOnlyAlertOnce(true);
    }

    /** Shows "Connected To <remark>" and puts the service in the foreground. */
    public final void setConnectedNotification(String remark, int icon) {
        // The receiver's filter matches on this action. setPackage keeps the broadcast inside this
        // app.
        Intent stopIntent = new Intent("WARP_SERVICE_COMMAND_INTENT");
        stopIntent.setPackage(targetService.getPackageName());
        stopIntent.putExtra("COMMAND", WarpConfigs.SERVICE_COMMANDS.STOP_SERVICE);
        // FLAG_IMMUTABLE declares the mutability that Android 12 and later require.
        // FLAG_UPDATE_CURRENT makes a repeat call refresh the extras of the existing PendingIntent
        // with request code 0.
        PendingIntent stop = PendingIntent.getBroadcast(targetService, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setSmallIcon(icon).setContentTitle("Connected To " + remark).addAction(icon, "Disconnect", stop);
        // Android 14 requires a foreground service type, which the helper supplies; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewUtilsApi19$$ExternalSyntheticApiModelOutline0.startForeground(targetService, notificationBuilder.build());
        } else {
            targetService.startForeground(1, notificationBuilder.build());
        }
        // Set last, so the traffic listener posts only once the notification has its icon, title
        // and action.
        isNotificationOnGoing = true;
    }
}
