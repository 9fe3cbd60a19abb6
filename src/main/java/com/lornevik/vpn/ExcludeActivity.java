/*
 * Lists installed apps, except this app's own package, with a search box so the user can mark
 * them. Marks are stored in the blockedAppList preferences under the keys "0", "1", "2" and so on.
 * onCreate themes the window and wires the views, then posts a task that loads the saved package
 * names and, 5 ms later, scans the installed packages into App rows flagged by membership in
 * blockedAppArray. initRV rebuilds the list whenever the search text changes or loading ends, and
 * onBackPressed writes blockedAppArray back before finishing.
 */
package com.lornevik.vpn;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.Adapters.ExcludeAppAdapter;
import com.lornevik.vpn.Models.App;
import com.lornevik.vpn.views.TextViewBold;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;

public class ExcludeActivity extends AppCompatActivity {
    public FontAwesome back;
    public FontAwesome back2;
    public EditText search;
    public RecyclerView rv;
    /**
     * Package names read from preferences; each row's App.block comes from membership here, and
     * saveBlocks writes this list back.
     */
    public final ArrayList blockedAppArray = new ArrayList<>();
    /**
     * Every App row, filled once by the delayed loader; initRV filters it but never changes it.
     */
    public final ArrayList apps = new ArrayList();
    public SharedPreferences blockedAppListShared;

    /**
     * Builds a new adapter on each call from the apps whose name or package contains the search
     * text, case-sensitively, e.g. "Map" matches a label containing "Maps" but not "maps"; empty
     * text keeps all apps. Before loading ends apps is empty, so the list shows nothing.
     */
    public final void initRV() {
        ArrayList filteredList = new ArrayList();
        String searchTxt = this.search.getText().toString();

        for (Object element: this.apps) {
            App data = (App) element;
            if (searchTxt.isEmpty() || data.name.contains(searchTxt) || data.pack.contains(searchTxt)) {
                filteredList.add(element);
            }
        }

        ExcludeAppAdapter adapter = new ExcludeAppAdapter();
        adapter.apps = filteredList;
        adapter.onClick = new MainActivity$$ExternalSyntheticLambda0(19, this);
        adapter.search = searchTxt;
        this.rv.setAdapter(adapter);
        this.rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exclude);
        // Light status bar icons need API 23; dark mode clears the flags so the icons stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences sharedPreferences = getSharedPreferences("darkmode", MODE_PRIVATE);
            if (sharedPreferences.getBoolean("darkmode", false)) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResultKt.getStatusBarColor(this));
        window.setNavigationBarColor(ResultKt.getStatusBarColor(this));
        this.back = findViewById(R.id.settings_back);
        this.back2 = findViewById(R.id.settings_back2);
        this.search = findViewById(R.id.exclude_search);
        this.rv = findViewById(R.id.exclude_rv);
        this.back.setOnClickListener(view -> {
            onBackPressed();
        });
        this.back2.setOnClickListener(view -> {
            onBackPressed();
        });
        this.back2.setTextColor(ResultKt.getTextColor(this));
        this.back.setTextColor(ResultKt.getTextColor(this));
        ((TextViewBold) findViewById(R.id.exclude_title)).setTextColor(ResultKt.getTextColor(this));
        ((TextViewBold) findViewById(R.id.exclude_tvb_loading)).setTextColor(ResultKt.getTextColor(this));
        ((TextView) findViewById(R.id.exclude_description)).setTextColor(ResultKt.getTextColor(this));
        ((LinearLayout) findViewById(R.id.constraintLayoutServers)).setBackgroundColor(ResultKt.getBackgroundColor(this));
        // Each edit refilters at once; typing before loading finishes filters an empty list.
        this.search.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                initRV();
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
        });
        // load the saved block list first, then the installed apps shortly after
        new Handler().post(new Runnable() {
            @Override
            public void run(){
                // saveBlocks needs this field, which is first set only when this posted task runs.
                ExcludeActivity.this.blockedAppListShared = ExcludeActivity.this.getSharedPreferences("blockedAppList", MODE_PRIVATE);
                try {
                    Map<String, ?> all = blockedAppListShared.getAll();
                    // Keys are read as "0" up to size-1, so entries must use consecutive index
                    // keys as saveBlocks writes them; a missing index adds the string "null"
                    // through String.valueOf.
                    for (int i2 = 0; i2 < all.size(); i2++) {
                        blockedAppArray.add(String.valueOf(all.get(String.valueOf(i2))));
                    }
                } catch (Exception exc) {
                    Log.e("Exception", exc.toString());
                }
                // The scan is posted 5 ms later on the same thread, after the block list has been
                // read, so App.block sees the loaded names.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
                        for (int i4 = 0; i4 < installedPackages.size(); i4++) {
                            PackageInfo packageInfo = installedPackages.get(i4);
                            String label = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                            Drawable loadIcon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                            String packageName = packageInfo.applicationInfo.packageName;
                            // The app's own package is left out so it cannot be marked.
                            if (!"com.lornevik.vpn".equals(packageName)) {
                                App app = new App();
                                app.icon = loadIcon;
                                app.name = label;
                                app.pack = packageName;
                                app.block = blockedAppArray.contains(packageName);
                                apps.add(app);
                            }
                        }
                        // Rebuilds once all rows exist, so the list shows them filtered by the
                        // current search text.
                        initRV();
                    }
                }, 5L);
            }
        });
    }

    @Override
    public final void onBackPressed() {
        saveBlocks();
        finish();
    }

    /**
     * Clears the preferences and rewrites blockedAppArray under index keys, e.g. two names become
     * "0" and "1", the form the loader reads; apply saves asynchronously.
     */
    public final void saveBlocks() {
        SharedPreferences.Editor edit = this.blockedAppListShared.edit();
        edit.clear();
        for (int i = 0; i < this.blockedAppArray.size(); i++) {
            edit.putString(String.valueOf(i), (String) this.blockedAppArray.get(i));
        }
        edit.apply();
    }
}
