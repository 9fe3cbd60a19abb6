package com.lornevik.lib.tunnel.services;

import android.app.NotificationManager;
import android.app.Service;

import androidx.core.app.NotificationCompat;

// TODO(skeleton) G7
public final class NotificationService {
    public NotificationCompat.Builder notifcationBuilder;
    public Service targetService;
    public NotificationManager mNotificationManager;
    public boolean isNotificationOnGoing;
    public Object trafficListener;

    public NotificationService(Service service) {
    }
}
