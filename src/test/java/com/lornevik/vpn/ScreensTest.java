/*
 * Covers three screens without ApiStandIn. ExcludeActivity lists installed packages from
 * Robolectric's package manager, filters them by the search text and saves toggled packages in the
 * blockedAppList preferences. AboutusActivity and PrivacyActivity show fixed text and close from
 * their back buttons. The darkmode preference, committed before a screen is built, decides whether
 * it gets dark or light colours.
 */
package com.lornevik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The screens that need nothing beyond the build: Exclude apps, About, Privacy. */
@RunWith(AppTestRunner.class)
public class ScreensTest {

    /**
     * Registers a package with the shadow package manager; nonLocalizedLabel gives the label
     * directly, so no string resource is needed.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Idles the main looper for 50 ms after setup, so anything the screen posted while starting
     * has run before its list is read.
     */
    private static ExcludeActivity openExclude() {
        ExcludeActivity activity = Robolectric.buildActivity(ExcludeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    /** The rows the list shows: "name|package|switch". */
    private static List<String> rows(ExcludeActivity activity) {
        RecyclerView rv = activity.rv;
        // Without a measure and layout pass, RecyclerView creates no child views. A 1000 by 5000
        // pixel layout is tall enough for the rows these tests expect, and only laid-out, visible
        // children are counted.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
                TextView name = rv.getChildAt(i).findViewById(R.id.ali_tv_app_name);
                TextView pack = rv.getChildAt(i).findViewById(R.id.ali_tv_app_package);
                SwitchCompat toggle = rv.getChildAt(i).findViewById(R.id.ali_switch_app_is_excluded);
                rows.add(name.getText() + "|" + pack.getText() + "|" + toggle.isChecked());
            }
        }
        return rows;
    }

    @Test
    public void excludeAppsListsSearchesAndKeepsTheBlockedApps() {
        install("org.example.maps", "Maps");
        install("org.example.mail", "Mail");
        // Committed before the screen is built so that it opens in dark mode: a #1B1B1B page with
        // a light search field and dark search text.
        RuntimeEnvironment.getApplication().getSharedPreferences("darkmode", 0).edit().putBoolean("darkmode", true).commit();
        ExcludeActivity activity = openExclude();
        assertEquals(Color.parseColor("#1B1B1B"), background(activity.findViewById(R.id.constraintLayoutServers)));
        assertEquals(Color.parseColor("#EEEEEE"), background(activity.search));
        assertEquals(Color.parseColor("#212121"), activity.search.getCurrentTextColor());
        assertEquals(Color.parseColor("#757575"), activity.search.getCurrentHintTextColor());
        List<String> all = rows(activity);
        assertTrue(all.contains("Maps|org.example.maps|false"));
        assertTrue(all.contains("Mail|org.example.mail|false"));
        // The app's own package is left out of the list.
        assertFalse(all.toString().contains("com.lornevik.vpn"));

        // example.ma is part of both package names but of neither label, so the search matches on
        // the package; Maps below leaves only org.example.maps.
        activity.search.setText("example.ma");
        assertEquals(2, rows(activity).size());
        activity.search.setText("Maps");
        assertEquals(List.of("Maps|org.example.maps|false"), rows(activity));

        // After the filter, child 0 is the Maps row; toggling it stores the package under key 0 of
        // blockedAppList.
        activity.rv.getChildAt(0).findViewById(R.id.ali_switch_app_is_excluded).performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("org.example.maps", app.getSharedPreferences("blockedAppList", 0).getString("0", null));
        activity.findViewById(R.id.settings_back).performClick();
        assertTrue(activity.isFinishing());

        // A newly opened screen reads blockedAppList and shows Maps switched on.
        assertTrue(rows(openExclude()).contains("Maps|org.example.maps|true"));
        ExcludeActivity again = openExclude();
        again.search.setText("Maps");
        // Lays the filtered list out so that child 0 exists; toggling it off then removes the only
        // saved entry.
        rows(again);
        again.rv.getChildAt(0).findViewById(R.id.ali_switch_app_is_excluded).performClick();
        assertEquals(0, app.getSharedPreferences("blockedAppList", 0).getAll().size());
    }

    /**
     * Throws ClassCastException unless the view's background is a plain ColorDrawable.
     */
    private static int background(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aboutShowsItsTextInTheDarkColoursAndBackCloses() {
        // Dark mode gives this screen white text on a #1B1B1B background.
        RuntimeEnvironment.getApplication().getSharedPreferences("darkmode", 0).edit().putBoolean("darkmode", true).commit();
        ActivityController<AboutusActivity> controller = Robolectric.buildActivity(AboutusActivity.class).setup();
        AboutusActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.aboutus_title);
        TextView text = activity.findViewById(R.id.aboutus_description);
        assertEquals("About us", title.getText().toString());
        assertTrue(text.getText().length() > 0);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.parseColor("#1B1B1B"), background(activity.findViewById(R.id.ll_root_aboutus)));
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyShowsItsTextInTheLightColoursAndEachBackCloses() {
        // No darkmode preference is written in this test, and Robolectric resets shared
        // preferences between tests, so the screen takes its light colours.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.privacy_title);
        assertEquals("Privacy", title.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.privacy_text)).getText().length() > 0);
        assertEquals(Color.parseColor("#212121"), title.getCurrentTextColor());
        assertEquals(Color.WHITE, background(activity.findViewById(R.id.privacy_ll)));
        activity.back.performClick();
        assertTrue(activity.isFinishing());
        // A second instance is needed to check back2, because the first activity is already
        // finishing.
        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        second.back2.performClick();
        assertTrue(second.isFinishing());
    }
}
