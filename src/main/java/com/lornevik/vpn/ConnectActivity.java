package com.lornevik.vpn;

import androidx.appcompat.app.AppCompatActivity;

// TODO(skeleton) G6
public class ConnectActivity extends AppCompatActivity {
    public static boolean show_update_servers_toast = false;

    public final void onServersUpdated() {
    }
}
