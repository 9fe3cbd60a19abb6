package com.lornevik.lib.warp.services;

import android.app.NotificationManager;
import android.app.Service;

// TODO(skeleton) G9
public final class NotificationService {
    public NotificationManager mNotificationManager;
    public boolean isNotificationOnGoing;
    public Object trafficListener;

    public NotificationService(Service service) {
    }

    public final void setConnectedNotification(String remark, int icon) {
    }
}
