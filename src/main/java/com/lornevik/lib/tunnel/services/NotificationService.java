/*
 * Keeps the builder and manager that later updates reuse. Nothing is posted here: the first post
 * happens only once isNotificationOnGoing is true, and from then on each speed report rewrites the
 * text.
 */
package com.lornevik.lib.tunnel.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lornevik.lib.tunnel.interfaces.TrafficListener;

/**
 * The ongoing notification of the tunnel service (id 1); TunnelVPNService fills in its title and
 * Disconnect action once the core runs, and trafficListener puts the speeds into it.
 */
public final class NotificationService {
    public NotificationCompat.Builder notificationBuilder;
    public Service targetService;
    public NotificationManager mNotificationManager;
    public boolean isNotificationOnGoing;
    public TrafficListener trafficListener = (uploadSpeed, downloadSpeed) -> {
        // The flag stops speed reports from posting before the notification has been completed and
        // put in the foreground.
        if (isNotificationOnGoing) {
            // Bytes per second divided by 1024 with integer division, so 1536 bytes shows as 1
            // KB/s and anything under 1024 shows as 0.
            notificationBuilder.setContentText("Upload " + uploadSpeed / 1024 + " KB/s, Download " + downloadSpeed / 1024 + " KB/s");
            // Reposting under the same id 1 replaces the existing notification instead of adding a
            // second one.
            mNotificationManager.notify(1, notificationBuilder.build());
        }
    };

    public NotificationService(Service service) {
        this.targetService = service;
        this.mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26. Low importance together with setOnlyAlertOnce keeps the
            // per-second updates silent.
            mNotificationManager.createNotificationChannel(new NotificationChannel("tunnel_service", "VPN connection", NotificationManager.IMPORTANCE_LOW));
        }
        this.notificationBuilder = new NotificationCompat.Builder(service, "tunnel_service").setOngoing(true).setOnlyAlertOnce(true);
    }
}
