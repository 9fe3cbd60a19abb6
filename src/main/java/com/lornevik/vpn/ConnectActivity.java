/*
 * onCreate wires the views, and while the screen is visible it listens for the state broadcasts of
 * both VPN services. On resume it refreshes the kept server and, when the stored server list is
 * empty, fetches it again through login4. The connect button goes through stop, server choice, VPN
 * permission and start in that order, and the warp field decides which service the start and stop
 * intents go to. The labels change only through showState, both on button presses and on received
 * broadcasts.
 */
package com.lornevik.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lornevik.lib.tunnel.TunnelExecutor$$ExternalSyntheticApiModelOutline0;
import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;
import com.lornevik.lib.tunnel.utils.Configs$SERVICE_COMMANDS;
import com.lornevik.lib.warp.model.WarpConfig;
import com.lornevik.lib.warp.services.WarpProxyService;
import com.lornevik.lib.warp.utils.WarpConfigs;
import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Clients.WebAPIClient;
import com.lornevik.vpn.Clients.WebAPIClient$$ExternalSyntheticLambda0;
import com.lornevik.vpn.Clients.WebAPIClient$$ExternalSyntheticLambda1;
import com.lornevik.vpn.Clients.WebAPIClient$2;
import com.lornevik.vpn.Models.Server;
import com.lornevik.vpn.Models.ServerInit;
import com.lornevik.vpn.Models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.TuplesKt;

/**
 * The screen after login: the kept server, the connect button with the state the VPN services
 * broadcast, and a drawer with the settings screens.
 */
public class ConnectActivity extends AppCompatActivity {
    /**
     * Static so the success listener can set it; onServersUpdated shows the "Servers updated"
     * toast once and clears it.
     */
    public static boolean show_update_servers_toast = false;

    public final SQLiteClient sqLiteClient = new SQLiteClient(this);
    public DrawerLayout drawer;
    public TextView state_text, connect_button, server_title;
    /**
     * Starts as DISCONNECTED; any other value makes the button stop the service.
     */
    public Configs$CONNECTION_STATES state = Configs$CONNECTION_STATES.DISCONNECTED;
    // whether the service last started or heard from is the warp one
    public boolean warp = false;
    // a refresh of the servers is under way (cleared by its success and error listeners)
    public boolean servers_requested = false;

    // STATE is a Configs$ or WarpConfigs. CONNECTION_STATES; both have the same names
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Taken from every broadcast's action, so a stop press goes to whichever service
            // reported last.
            warp = "WARP_CONNECTION_INFO".equals(intent.getAction());
            Enum<?> newState = (Enum<?>) intent.getSerializableExtra("STATE");
            if (newState != null) {
                // Mapping by name turns either enum into the tunnel one; for example, the warp
                // CONNECTED becomes Configs$CONNECTION_STATES.CONNECTED.
                showState(Configs$CONNECTION_STATES.valueOf(newState.name()));
            }
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_connect);
        drawer = findViewById(R.id.connect_drawer);
        state_text = findViewById(R.id.connect_state);
        connect_button = findViewById(R.id.connect_button);
        server_title = findViewById(R.id.connect_server_title);
        findViewById(R.id.connect_menu).setOnClickListener(new LoginActivity$$ExternalSyntheticLambda0(6, drawer));
        findViewById(R.id.connect_server_row).setOnClickListener(view -> openServerList());
        connect_button.setOnClickListener(view -> onConnectClick());
        findViewById(R.id.drawer_exclude).setOnClickListener(view -> startActivity(new Intent(this, ExcludeActivity.class)));
        findViewById(R.id.drawer_about).setOnClickListener(view -> startActivity(new Intent(this, AboutusActivity.class)));
        findViewById(R.id.drawer_privacy).setOnClickListener(view -> startActivity(new Intent(this, PrivacyActivity.class)));
        findViewById(R.id.drawer_rate).setOnClickListener(new LoginActivity$$ExternalSyntheticLambda0(8, new User(this, null, null, 0)));
        SwitchCompat darkmode = findViewById(R.id.drawer_darkmode_switch);
        // Defaults to false, the light colours, when the preference has never been saved.
        darkmode.setChecked(getSharedPreferences("darkmode", MODE_PRIVATE).getBoolean("darkmode", false));
        darkmode.setOnCheckedChangeListener((view, checked) -> {
            // Saved before applyColors runs, because applyColors reads the preference back.
            getSharedPreferences("darkmode", MODE_PRIVATE).edit().putBoolean("darkmode", checked).apply();
            applyColors();
        });
        findViewById(R.id.drawer_darkmode_row).setOnClickListener(new LoginActivity$$ExternalSyntheticLambda0(7, darkmode));
        applyColors();
        // Shows the disconnected labels until the first broadcast arrives.
        showState(state);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read again on each resume, so a server tapped in the server list, which stores it and
        // finishes, appears on return.
        showServer();
        IntentFilter filter = new IntentFilter("TUNNEL_CONNECTION_INFO");
        filter.addAction("WARP_CONNECTION_INFO");
        // From API 33 a receiver registered at run time must say whether other apps may send to
        // it; the services' broadcasts carry this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
        // Runs after the receiver is registered, and returns at once when a request is pending or
        // servers are stored.
        checkServers();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts are handled only while the
        // screen is in front; after returning, the labels can lag until the next per-second
        // broadcast.
        unregisterReceiver(stateReceiver);
    }

    /**
     * With no servers stored or an empty stored answer, logs in again with the stored user;
     * the success listener stores the answer and calls onServersUpdated.
     */
    public final void checkServers() {
        // Prevents a second login4 while one is pending, for example when the screen resumes again
        // before the answer arrives.
        if (servers_requested) {
            return;
        }
        // Skipping the refresh needs both the stored server rows and the stored raw answer.
        if (sqLiteClient.get_servers(new ArrayList<>(Collections.singletonList("all"))).size() > 0
                && !sqLiteClient.getServerRes().isEmpty()) {
            return;
        }
        User stored = sqLiteClient.get_user();
        String password = (String) stored.password;
        // The listeners reach this screen through the User built here.
        User user = new User(this, stored.username, password, 0);
        servers_requested = true;
        // classId 0 picks the connect-screen branch of both listeners, since the success listener
        // tests for 3 and the error listener for 1.
        WebAPIClient.send(new WebAPIClient$2(TuplesKt.getWorkingUrl(this) + "login4",
                new WebAPIClient$$ExternalSyntheticLambda0(user, 0),
                new WebAPIClient$$ExternalSyntheticLambda1(this, user, 0),
                stored.username, password, user, 0), this);
    }

    public final void onServersUpdated() {
        // Cleared here on success, while the error listener clears it on failure, so a later
        // resume can try again.
        servers_requested = false;
        if (show_update_servers_toast) {
            Toast.makeText(this, "Servers updated", Toast.LENGTH_SHORT).show();
            show_update_servers_toast = false;
        }
        showServer();
    }

    public final void showServer() {
        ServerInit last = sqLiteClient.getLastServer();
        // With no kept server the row asks for a choice, and tapping it opens the server list.
        server_title.setText(last == null ? "Tap to choose a server" : last.title);
    }

    public final void openServerList() {
        startActivity(new Intent(this, ServerListActivity.class));
    }

    public final void showState(Configs$CONNECTION_STATES newState) {
        state = newState;
        state_text.setText(newState == Configs$CONNECTION_STATES.CONNECTED ? "Connected"
                : newState == Configs$CONNECTION_STATES.CONNECTING ? "Connecting" : "Disconnected");
        // Any state other than DISCONNECTED, including CONNECTING, offers Disconnect.
        connect_button.setText(newState == Configs$CONNECTION_STATES.DISCONNECTED ? "Connect" : "Disconnect");
    }

    public final void onConnectClick() {
        if (state != Configs$CONNECTION_STATES.DISCONNECTED) {
            // The two services read different extra keys, "WARP_SERVICE_COMMAND" and "COMMAND",
            // each with its own enum type.
            Intent stop = warp
                    ? new Intent(this, WarpProxyService.class).putExtra("WARP_SERVICE_COMMAND", WarpConfigs.SERVICE_COMMANDS.STOP_SERVICE)
                    : new Intent(this, TunnelVPNService.class).putExtra("COMMAND", Configs$SERVICE_COMMANDS.STOP_SERVICE);
            startService(stop);
            // The labels change at once instead of waiting for the service's broadcast.
            showState(Configs$CONNECTION_STATES.DISCONNECTED);
            return;
        }
        if (sqLiteClient.getLastServer() == null) {
            openServerList();
            return;
        }
        // prepare returns null when the user has already allowed this app's VPN; otherwise it
        // returns the consent screen's Intent, whose answer comes back with request code 1.
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, 1);
            return;
        }
        connect();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal does not come back as RESULT_OK and leaves the screen disconnected.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            connect();
        }
    }

    /**
     * Starts the service of the kept server: WarpProxyService for protocol "warp", else
     * TunnelVPNService; apps in the blockedAppList preferences (keys "0".."n-1") stay outside.
     */
    public final void connect() {
        // Both callers have already checked that a kept server exists.
        ServerInit last = sqLiteClient.getLastServer();
        Server server = last.getServer();
        // a kept server whose data cannot be read is chosen again
        if (server == null) {
            openServerList();
            return;
        }
        ArrayList<String> blocked = new ArrayList<>();
        Map<String, ?> all = getSharedPreferences("blockedAppList", MODE_PRIVATE).getAll();
        // Entries are read by the keys "0" up to size-1; for example, three entries give the keys
        // "0", "1" and "2", in that order.
        for (int i = 0; i < all.size(); i++) {
            blocked.add(String.valueOf(all.get(String.valueOf(i))));
        }
        Intent intent;
        // Only the exact protocol string "warp" picks the proxy service, and the field also
        // decides where a later stop press goes.
        warp = "warp".equals(server.protocol);
        if (warp) {
            WarpConfig config = new WarpConfig();
            config.parameters = server.config;
            config.remark = last.title;
            config.applicationIcon = R.drawable.ic_vpn;
            config.blockedApplications = blocked;
            intent = new Intent(this, WarpProxyService.class);
            intent.putExtra("WARP_SERVICE_COMMAND", WarpConfigs.SERVICE_COMMANDS.START_SERVICE);
            intent.putExtra("WARP_SERVICE_CONFIG", config);
        } else {
            TunnelServiceConfig config = new TunnelServiceConfig();
            config.coreConfig = server.config;
            config.remark = last.title;
            config.applicationIcon = R.drawable.ic_vpn;
            config.blockedApplications = blocked;
            intent = new Intent(this, TunnelVPNService.class);
            intent.putExtra("COMMAND", Configs$SERVICE_COMMANDS.START_SERVICE);
            intent.putExtra("CONFIG", config);
        }
        TunnelExecutor$$ExternalSyntheticApiModelOutline0.startForegroundService(this, intent);
        // Shown until a broadcast from the started service reports its state.
        showState(Configs$CONNECTION_STATES.CONNECTING);
    }

    /** Bars, text and backgrounds in the colours of the darkmode preference. */
    public final void applyColors() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getSharedPreferences("darkmode", MODE_PRIVATE).getBoolean("darkmode", false)) {
                // Dark mode clears the light status bar flag so that the bar's icons are drawn
                // light.
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        Window window = getWindow();
        // Without this flag the window does not draw the bar backgrounds, and the two bar colours
        // set below have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResultKt.getStatusBarColor(this));
        window.setNavigationBarColor(ResultKt.getStatusBarColor(this));
        // Each id is cast to TextView, so every view in this list must be one.
        int[] texts = {R.id.connect_menu, R.id.connect_state, R.id.connect_server_title, R.id.drawer_exclude,
                R.id.drawer_darkmode_text, R.id.drawer_about, R.id.drawer_privacy, R.id.drawer_rate};
        for (int id : texts) {
            ((TextView) findViewById(id)).setTextColor(ResultKt.getTextColor(this));
        }
        findViewById(R.id.connect_root).setBackgroundColor(ResultKt.getBackgroundColor(this));
        findViewById(R.id.connect_drawer_menu).setBackgroundColor(ResultKt.getBackgroundColor(this));
    }
}
