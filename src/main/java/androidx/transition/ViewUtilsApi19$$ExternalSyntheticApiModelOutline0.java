package androidx.transition;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * API 34: startForeground must name a foreground-service type; the VPN and proxy services are
 * "special use" (none of the typed uses fits them).
 */
public abstract class ViewUtilsApi19$$ExternalSyntheticApiModelOutline0 {
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
