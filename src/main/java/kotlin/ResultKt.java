/*
 * Each getter reads the dark-mode flag from preferences again on every call, so a switched
 * preference applies the next time a screen asks for a colour.
 */
package kotlin;

import android.content.Context;
import android.graphics.Color;

/**
 * The colours of every screen, light or dark as the "darkmode" preference (file and key
 * "darkmode") says.
 */
public abstract class ResultKt {

    /**
     * A missing preference file or key means light mode, because the default passed is false.
     */
    private static boolean isDarkMode(Context context) {
        return context.getSharedPreferences("darkmode", Context.MODE_PRIVATE).getBoolean("darkmode", false);
    }

    public static int getStatusBarColor(Context context) {
        return isDarkMode(context) ? Color.parseColor("#101010") : Color.parseColor("#FFFFFF");
    }

    public static int getTextColor(Context context) {
        return isDarkMode(context) ? Color.parseColor("#FFFFFF") : Color.parseColor("#212121");
    }

    public static int getBackgroundColor(Context context) {
        return isDarkMode(context) ? Color.parseColor("#1B1B1B") : Color.parseColor("#FFFFFF");
    }

    public static int getSecondaryTextColor(Context context) {
        return isDarkMode(context) ? Color.parseColor("#B0B0B0") : Color.parseColor("#757575");
    }
}
