/*
 * Shows a static about screen themed at creation: the status and navigation bars, the texts and
 * the background take their colours from the ResultKt helpers, and the status bar icon style
 * follows the saved dark-mode flag. A back icon button gets a click listener.
 */
package com.lornevik.vpn;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevik.vpn.views.TextViewBold;

import kotlin.ResultKt;

public class AboutusActivity extends AppCompatActivity {
    public FontAwesome back;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_aboutus);
        // Light status bar icons exist only from API 23; in dark mode the flags are cleared to 0
        // so the icons stay light on a dark bar, otherwise dark icons are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getSharedPreferences("darkmode", MODE_PRIVATE).getBoolean("darkmode", false)) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResultKt.getStatusBarColor(this));
        // The navigation bar deliberately uses the status bar colour as well, so both bars match.
        window.setNavigationBarColor(ResultKt.getStatusBarColor(this));
        this.back = findViewById(R.id.settings_back);
        this.back.setOnClickListener(new LoginActivity$$ExternalSyntheticLambda0(5, this));
        this.back.setTextColor(ResultKt.getTextColor(this));
        ((TextViewBold) findViewById(R.id.aboutus_title)).setTextColor(ResultKt.getTextColor(this));
        ((TextView) findViewById(R.id.aboutus_description)).setTextColor(ResultKt.getTextColor(this));
        ((LinearLayout) findViewById(R.id.ll_root_aboutus)).setBackgroundColor(ResultKt.getBackgroundColor(this));
    }
}
