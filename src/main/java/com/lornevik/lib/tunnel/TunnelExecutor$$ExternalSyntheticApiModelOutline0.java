/*
 * Static one-call wrappers around Android notification, channel, foreground-service,
 * configuration, canvas and StrictMode calls, each taking the object to act on as its first
 * argument. The Notification.Builder helpers return the builder they received so calls can be
 * chained, while the channel setters and the remaining helpers return nothing. Two channel ids are
 * fixed strings, and the lookup helpers use the same strings as the channel constructors.
 */
package com.lornevik.lib.tunnel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

public abstract class TunnelExecutor$$ExternalSyntheticApiModelOutline0 {
    public static Notification.Builder newBuilder(Context context, String id) {
        return new Notification.Builder(context, id);
    }

    public static NotificationChannel newFallbackChannel(String id) {
        // The id argument becomes the channel's display name.
        return new NotificationChannel("fcm_fallback_notification_channel", id, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        // Passing null replaces any settings text set earlier on this builder.
        return builder.setSettingsText(null);
    }

    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder clearTimeout(Notification.Builder builder) {
        // Passes a zero duration to setTimeoutAfter, replacing any timeout set earlier on this
        // builder.
        return builder.setTimeoutAfter(0L);
    }

    public static NotificationChannel newAvailabilityChannel(String id) {
        // The channel id here differs from the one used in newFallbackChannel.
        return new NotificationChannel("com.google.android.gms.availability", id, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder hideBadge(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setGroupAlertAll(Notification.Builder builder) {
        // Every notification in the group alerts.
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager manager) {
        // Returns null until a channel with this id, such as one from newFallbackChannel, has been
        // created on the manager.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void block(NotificationChannel channel) {
        // IMPORTANCE_NONE blocks the channel's notifications.
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
    }

    public static void setPrivateOnLockscreen(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void setBlueLight(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    public static void startForegroundService(Activity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * AppCompatActivity extends Activity, so an AppCompatActivity argument resolves to this more
     * specific overload; both overloads make the same call.
     */
    public static void startForegroundService(AppCompatActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // Overwrites the whole colorMode field, so the value passed must already combine any
        // wide-gamut and HDR bits the caller wants kept.
        configuration.colorMode = colorMode;
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        // Removes the rectangle from the canvas's current clip; the change persists until a
        // matching restore if the caller saved the canvas first.
        canvas.clipOutRect(rect);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        // Enables only the unbuffered I/O check; the builder is changed in place and, unlike the
        // Notification.Builder helpers, nothing is returned.
        builder.detectUnbufferedIo();
    }
}
