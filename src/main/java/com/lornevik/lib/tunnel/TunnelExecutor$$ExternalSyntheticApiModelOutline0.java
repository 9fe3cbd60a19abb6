package com.lornevik.lib.tunnel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static wrappers around API 26+ Notification, channel and view calls. Callers are expected to
 * check the SDK level before calling them.
 */
public abstract class TunnelExecutor$$ExternalSyntheticApiModelOutline0 {
    public static Notification.Builder m(Context context, String id) {
        return new Notification.Builder(context, id);
    }

    public static NotificationChannel m$1(String id) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT, and the id argument becomes the
        // channel's display name.
        return new NotificationChannel("fcm_fallback_notification_channel", id, 3);
    }

    public static Notification.Builder m$1(Notification.Builder builder) {
        return builder.setSettingsText((CharSequence) null);
    }

    public static Notification.Builder m$2(Notification.Builder builder) {
        return builder.setShortcutId((String) null);
    }

    public static Notification.Builder m$3(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static NotificationChannel m(String id) {
        // Importance 4 is IMPORTANCE_HIGH. The channel id here differs from the one used in m$1.
        return new NotificationChannel("com.google.android.gms.availability", id, 4);
    }

    public static Notification.Builder m(Notification.Builder builder) {
        return builder.setBadgeIconType(0);
    }

    public static void setGroupAlertAll(Notification.Builder builder) {
        // 0 is GROUP_ALERT_ALL, so every notification in the group alerts.
        builder.setGroupAlertBehavior(0);
    }

    public static NotificationChannel m$1(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel m(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void m$2(NotificationChannel channel) {
        // Importance 0 is IMPORTANCE_NONE, which blocks the channel's notifications.
        channel.setImportance(0);
    }

    public static void m$1(NotificationChannel channel) {
        channel.setLockscreenVisibility(0);
    }

    public static void m(NotificationChannel channel) {
        // -16776961 is 0xFF0000FF, opaque blue, in ARGB.
        channel.setLightColor(-16776961);
    }

    public static void m(Activity activity, Intent intent) {
        // Requires API 26. The started service must call startForeground soon afterwards or the
        // system stops it.
        activity.startForegroundService(intent);
    }

    public static void m(AppCompatActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void m(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void m(Canvas canvas, RectF rect) {
        // clipOutRect requires API 26.
        canvas.clipOutRect(rect);
    }

    public static void m(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
