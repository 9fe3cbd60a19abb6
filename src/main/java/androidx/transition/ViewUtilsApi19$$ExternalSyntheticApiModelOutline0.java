package androidx.transition;

import android.app.Notification;
import android.app.Service;

// TODO(skeleton) G7
public abstract class ViewUtilsApi19$$ExternalSyntheticApiModelOutline0 {
    public static void m(Service service, Notification notification) {
    }
}
