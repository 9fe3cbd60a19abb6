package kotlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornevik.vpn.Clients.SQLiteClient;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: whether the device is online, and which API base URL to use. The base URLs
 * are the entries of SQLiteClient.get_urls(); the one that answered last is kept in the
 * "working_url" preference.
 */
public abstract class TuplesKt {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Off the main thread, keeps the first non-empty URL entry that answers.
     */
    public static void updateUrl(Context context) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            for (Object entry : new SQLiteClient(appContext).get_urls()) {
                String url = (String) entry;
                if (!url.isEmpty() && answers(url)) {
                    SQLiteClient.setPref(appContext, "working_url", url);
                    return;
                }
            }
        }).start();
    }

    /**
     * The kept URL, else the first non-empty entry.
     */
    public static String getWorkingUrl(Context context) {
        String kept = SQLiteClient.getPref(context, "working_url");
        if (!kept.isEmpty()) {
            return kept;
        }
        for (Object entry : new SQLiteClient(context).get_urls()) {
            if (!((String) entry).isEmpty()) {
                return (String) entry;
            }
        }
        return "";
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
