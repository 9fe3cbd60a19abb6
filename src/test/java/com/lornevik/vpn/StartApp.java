/*
 * Sets the environment up in a fixed order before any activity exists, because the launched screen
 * may read it while it is created. It then dumps the visible text views of the window, depth
 * first. ApiStandIn is stopped at the end, but only if nothing before that throws.
 */
package com.lornevik.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornevik.stubs.ApiStandIn;
import com.lornevik.stubs.VpnManagerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start (README), not a test: under Robolectric it starts the API stand-in, points the app at
 * it, points nativeLibraryDir at stubs/bin, installs the VPN manager stand-in, launches the manifest's launcher activity and prints
 * what the screen shows.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiStandIn api = ApiStandIn.start();
        api.pointApp(app);
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        VpnManagerStandIn.install();
        System.out.println("API stand-in: " + api.baseUrl());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest; get(0) throws if none is declared, and
        // setClassName makes the intent explicit for the activity built below.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, info.activityInfo.name);
        // asSubclass throws ClassCastException if the declared class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Runs whatever the activity posted during setup, so the printout shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
        api.stop();
    }

    /**
     * Skips a hidden view together with its whole subtree. Any TextView, including buttons and
     * edit fields, prints its class, its resource entry name (blank without an id) and its text,
     * plus the hint for an EditText that has one. ViewGroups recurse in child order, and other
     * views print nothing.
     */
    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
            String hint = view instanceof EditText && text.getHint() != null ? " (hint: " + text.getHint() + ")" : "";
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": \"" + text.getText() + "\"" + hint);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
