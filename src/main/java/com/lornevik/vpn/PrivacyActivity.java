/*
 * Shows the privacy text, with the window and views coloured to match the saved theme. The
 * status-bar icon style follows the boolean "darkmode" preference, which defaults to false. Bar,
 * text and background colours come from ResultKt helpers, and both back controls close the screen.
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

public class PrivacyActivity extends AppCompatActivity
{
    public FontAwesome back;
    public FontAwesome back2;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // With dark mode on, clearing all flags gives light icons for a dark bar; otherwise
            // the icons are drawn dark. This applies only from API 23.
            if(this.getSharedPreferences("darkmode", MODE_PRIVATE).getBoolean("darkmode",false))
                this.getWindow().getDecorView().setSystemUiVisibility(0);
            else
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Window window = this.getWindow();

        // Required for the bar colours set next to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResultKt.getStatusBarColor(this));
        window.setNavigationBarColor(ResultKt.getStatusBarColor(this));
        back = findViewById(R.id.settings_back);
        back2 = findViewById(R.id.settings_back2);
        // Both back controls call onBackPressed, so either one leaves the screen the same way.
        back.setOnClickListener(v -> onBackPressed());
        back2.setOnClickListener(v -> onBackPressed());
        back2.setTextColor(ResultKt.getTextColor(this));
        back.setTextColor(ResultKt.getTextColor(this));
        ((TextViewBold) findViewById(R.id.privacy_title)).setTextColor(ResultKt.getTextColor(this));
        ((TextView) findViewById(R.id.privacy_text)).setTextColor(ResultKt.getTextColor(this));
        ((LinearLayout) findViewById(R.id.privacy_ll)).setBackgroundColor(ResultKt.getBackgroundColor(this));
    }
}
