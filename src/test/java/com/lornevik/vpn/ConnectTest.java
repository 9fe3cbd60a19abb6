/*
 * Robolectric tests that drive the connect screen against ApiStandIn. Each test opens the screen
 * through openScreen, which stores a login, follows LoginActivity to the connect screen and waits
 * for the server refresh; the tests then pick from the servers that refresh stored. Connecting
 * goes through TunnelVPNService or WarpProxyService, with the native programs taken from
 * stubs/bin, and disconnecting goes through the screen or the notification. Other tests cover an
 * install upgraded from schema 3, the drawer's dark mode, about and rate rows, and refetching an
 * emptied server answer only once while a request is pending.
 */
package com.lornevik.vpn;

import static com.lornevik.vpn.LoginTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$SERVICE_COMMANDS;
import com.lornevik.lib.warp.services.WarpProxyService;
import com.lornevik.lib.warp.utils.WarpConfigs;
import com.lornevik.stubs.ApiStandIn;
import com.lornevik.stubs.VpnManagerStandIn;
import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Clients.WebAPIClient;
import com.lornevik.vpn.Models.ServerInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;

@RunWith(AppTestRunner.class)
public class ConnectTest {
    private ApiStandIn api;
    private ActivityController<ConnectActivity> controller;
    private SQLiteClient db;

    @Before
    public void startApi() throws Exception {
        api = ApiStandIn.start();
        api.pointApp(RuntimeEnvironment.getApplication());
        db = new SQLiteClient(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
        ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);  // stand-ins of a failed run
    }

    /** Launcher with a stored login (no servers yet) → the connect screen, once it has refreshed. */
    private ConnectActivity openScreen() throws Exception {
        // Writes the login row straight into the database, so that LoginActivity finds it and
        // starts the connect screen without a form.
        ContentValues user = new ContentValues();
        user.put("hsjadsdklfhjkfds", "bob");
        user.put("hsjadklfhjhjkfds", "bob-pass");
        user.put("hsjadklfhjkfjhkkjhds", "token-bob-91c2");
        db.getWritableDatabase().insert("hsjadklfhjkfds", null, user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The connect screen is built from the very intent that LoginActivity started.
        controller = Robolectric.buildActivity(ConnectActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // setup returns before the server request completes, so this waits for the toast; only
        // after it do servers() and the title reflect the refreshed list.
        waitUntil(() -> "Servers updated".equals(ShadowToast.getTextOfLatestToast()));
        return controller.get();
    }

    private List<ServerInit> servers() {
        // Tests pick servers by index in the order get_servers returns them for "all": 0 is
        // Frankfurt 1, 1 Amsterdam 1, 2 Zurich Warp and 3 Paris 1.
        return db.get_servers(new ArrayList<>(List.of("all")));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenKeepsAServerAndConnectsToIt() throws Exception {
        ConnectActivity screen = openScreen();
        List<ServerInit> servers = servers();
        assertFalse(ConnectActivity.show_update_servers_toast);
        assertEquals("Tap to choose a server", text(screen, R.id.connect_server_title));
        // With no server kept, tapping the server row opens the server list.
        screen.findViewById(R.id.connect_server_row).performClick();
        assertEquals(ServerListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ServerInit unreadable = new ServerInit();  // kept, but its data does not decrypt: chosen again
        unreadable.data = "unreadable";
        db.insertLastServer(unreadable);
        // Connect finds the kept server unreadable and opens the server list; a RESULT_OK back
        // from that list opens it again, since the kept data still does not decrypt.
        screen.connect_button.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(ServerListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        db.insertLastServer(servers.get(0));
        // Stores one blocked app under key "0" of blockedAppList; the connect config below carries
        // it as blockedApplications.
        screen.getSharedPreferences("blockedAppList", 0).edit().putString("0", "com.example.mail").commit();
        // Pausing and resuming makes the screen read the kept server again, so the title changes
        // to Frankfurt 1.
        controller.pause().resume();
        assertEquals("Frankfurt 1", text(screen, R.id.connect_server_title));

        screen.connect_button.performClick();  // asks for the VPN permission first
        // No service starts until the permission activity returns RESULT_OK.
        assertEquals(null, shadowOf(screen).getNextStartedService());
        Intent permission = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals("Connecting", text(screen, R.id.connect_state));
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(TunnelVPNService.class.getName(), start.getComponent().getClassName());
        assertEquals(Configs$SERVICE_COMMANDS.START_SERVICE, start.getSerializableExtra("COMMAND"));
        TunnelServiceConfig config = (TunnelServiceConfig) start.getSerializableExtra("CONFIG");
        // The 10808:socks word is what CacheStrategy.run later parses as the SOCKS port for
        // tun2socks.
        assertEquals("client 127.0.0.1:47011 10808:socks", config.coreConfig);
        assertEquals("Frankfurt 1", config.remark);
        assertEquals(List.of("com.example.mail"), config.blockedApplications);
    }

    /** Keeps the server, connects from the screen and hands the started intent to the service. */
    private <T extends Service> ServiceController<T> connect(ConnectActivity screen, ServerInit server, Class<T> type) {
        db.insertLastServer(server);
        // A null prepare result means the VPN permission is already granted, so the click starts
        // the service at once, with no permission activity.
        ShadowVpnService.setPrepareResult(null);
        screen.connect_button.performClick();
        // Hands the intent the screen started to the service class, running its create and start
        // command as the system would.
        return Robolectric.buildService(type, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void connectAndDisconnectRunTheTunnelCoreAndTun2Socks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Programs resolve under stubs/bin, as in TunnelVPNServiceTest.
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        VpnManagerStandIn.install();
        List<String> logs = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Keeps only log broadcasts addressed to this package.
                if (app.getPackageName().equals(intent.getPackage())) logs.add(intent.getStringExtra("TUNNEL_LOG_MESSAGE"));
            }
        }, new IntentFilter("TUNNEL_LOGS"), Context.RECEIVER_NOT_EXPORTED);
        ConnectActivity screen = openScreen();
        ServiceController<TunnelVPNService> controller = connect(screen, servers().get(0), TunnelVPNService.class);
        TunnelVPNService service = controller.get();
        waitUntil(() -> "Connected".equals(text(screen, R.id.connect_state)));
        // Lines prefixed "-> " come from a program's standard output; here they show the name and
        // arguments each program was started with.
        assertTrue(logs.contains("-> libtunnel.so client 127.0.0.1:47011 10808:socks"));
        assertTrue(logs.contains("-> client connected to 127.0.0.1:47011"));
        // tun2socks got the port parsed from 10808:socks and the descriptor of the interface that
        // the service established.
        assertTrue(logs.stream().anyMatch(line -> line.startsWith("-> libtun2socks.so ")
                && line.contains("--socks-server-addr 127.0.0.1:10808 --tunmtu 1500 --tunfd " + service.tunnelInterface.getFd())));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Notification notification = notifications.getNotification(1);
        assertEquals("Connected To Frankfurt 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Disconnect", notification.actions[0].title.toString());

        // Takes the Process objects now, because stopping sets both executors' fields to null.
        Process core = (Process) service.CoreExecutor.token;
        Process tun2socks = service.tun2SocksExecutor.process;
        screen.connect_button.performClick();
        // The disconnect click started another intent; delivering it with a new start id reaches
        // the same running service.
        controller.withIntent(shadowOf(screen).getNextStartedService()).startCommand(0, 2);
        // The timeout keeps a program that never ends from blocking the test; true means both
        // exited within five seconds.
        assertTrue(core.waitFor(5, TimeUnit.SECONDS) && tun2socks.waitFor(5, TimeUnit.SECONDS));
        assertNull(notifications.getNotification(1));
        // The state change reaches the screen through main-looper work, so that work is run before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Disconnected", text(screen, R.id.connect_state));
        assertEquals("Connect", text(screen, R.id.connect_button));

        // a second session on the same service ends the same way
        screen.connect_button.performClick();
        controller.withIntent(shadowOf(screen).getNextStartedService()).startCommand(0, 3);
        waitUntil(() -> "Connected".equals(text(screen, R.id.connect_state)));
        // The second session started a new core, so its new Process is the one waited on.
        core = (Process) service.CoreExecutor.token;
        screen.connect_button.performClick();
        controller.withIntent(shadowOf(screen).getNextStartedService()).startCommand(0, 4);
        assertTrue(core.waitFor(5, TimeUnit.SECONDS));
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void aCoreThatEndsOnItsOwnEndsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        ConnectActivity screen = openScreen();
        TunnelVPNService service = connect(screen, servers().get(3), TunnelVPNService.class).get();  // Paris 1 is down
        // Nothing is clicked: the core ending by itself must bring the screen to Disconnected,
        // stop the service and remove notification 1.
        waitUntil(() -> "Disconnected".equals(text(screen, R.id.connect_state)));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void anInstallUpgradedFromSchema3KeepsItsServer() throws Exception {
        SQLiteDatabase v3 = db.getWritableDatabase();  // schema 3 had no last-server or operator table
        v3.execSQL("DROP TABLE h23sjadklastl252fhjkfh76hds");
        v3.execSQL("DROP TABLE h23sjstl252fhjkfh7opera6htorsds");
        v3.setVersion(3);
        // Closing the helper means openScreen reopens a database at version 3 and upgrades it;
        // insertLastServer below then needs the last-server table back.
        db.close();
        ConnectActivity screen = openScreen();
        db.insertLastServer(servers().get(1));
        controller.pause().resume();
        // The server kept after the upgrade shows as the title once the screen resumes.
        assertEquals("Amsterdam 1", text(screen, R.id.connect_server_title));
    }

    @Test
    public void connectAndTheNotificationsDisconnectRunWarp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        ConnectActivity screen = openScreen();
        WarpProxyService service = connect(screen, servers().get(2), WarpProxyService.class).get();
        Process warp = service.warpCoreExecutor.process;
        // Waits for both the Connected state and two log entries under that tag, the first being
        // the command line that the warp core was started with.
        waitUntil(() -> "Connected".equals(text(screen, R.id.connect_state))
                && ShadowLog.getLogsForTag("WARP_CORE_RUNNING").size() == 2);
        // The arguments are the words of the warp config's parameters, after the program's path.
        assertEquals("-> libwarp.so --bind 127.0.0.1:40000 --endpoint 127.0.0.1:47013",
                ShadowLog.getLogsForTag("WARP_CORE_RUNNING").get(0).msg);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Notification notification = notifications.getNotification(1);
        assertEquals("Connected To Zurich Warp", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Fires the notification's first action, as a tap on it would.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Sending runs on the main looper; the idle above lets the stop reach the service and end
        // the warp process.
        assertTrue(warp.waitFor(5, TimeUnit.SECONDS));
        assertNull(notifications.getNotification(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Disconnected", text(screen, R.id.connect_state));
        // a stop for a service that never started ends without error
        Robolectric.buildService(WarpProxyService.class, new Intent().putExtra("WARP_SERVICE_COMMAND",
                WarpConfigs.SERVICE_COMMANDS.STOP_SERVICE)).create().startCommand(0, 1).destroy();
    }

    @Test
    public void theDrawerSwitchesToDarkColoursAndRatesTheApp() throws Exception {
        ConnectActivity screen = openScreen();
        screen.findViewById(R.id.connect_menu).performClick();
        for (int i = 0; i < 20; i++) {  // Robolectric draws no frames: run the slide by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each call advances the drawer's slide by the 50 ms just idled; twenty steps give it
            // time to finish opening.
            screen.drawer.computeScroll();
        }
        assertTrue(screen.drawer.isDrawerOpen(Gravity.START));

        // Tapping the row checks the switch and stores the preference, and the screen recolours
        // its state text and status bar with ResultKt's dark colours.
        screen.findViewById(R.id.drawer_darkmode_row).performClick();
        assertTrue(((SwitchCompat) screen.findViewById(R.id.drawer_darkmode_switch)).isChecked());
        assertTrue(screen.getSharedPreferences("darkmode", 0).getBoolean("darkmode", false));
        assertEquals(ResultKt.getTextColor(screen), screen.state_text.getCurrentTextColor());
        assertEquals(ResultKt.getStatusBarColor(screen), screen.getWindow().getStatusBarColor());
        screen.findViewById(R.id.drawer_about).performClick();
        // The about screen, created after the switch, reads the same preference and paints its
        // root with the dark background.
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(Color.parseColor("#1B1B1B"),
                ((ColorDrawable) about.findViewById(R.id.ll_root_aboutus).getBackground()).getColor());

        screen.findViewById(R.id.drawer_rate).performClick();
        // Rate opens the store's market URI for the app's own package.
        assertEquals("market://details?id=com.lornevik.vpn",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptiedServerAnswerIsFetchedAgainOnce() throws Exception {
        ConnectActivity screen = openScreen();
        ShadowToast.reset();
        db.insertServerRes("");  // what ServerListActivity does with an unusable answer
        // Resuming with an empty stored answer requests the servers again, and the stored answer
        // is filled anew.
        controller.pause().resume();
        waitUntil(() -> "Servers updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.getServerRes().contains("token-bob-91c2"));

        // while a request is under way (a server that never answers), resuming sends no other
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // getWorkingUrl returns the kept working_url before any URL from the list, so the next
            // request goes to this socket, which accepts but never answers, and stays pending.
            SQLiteClient.setPref(screen, "working_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            db.insertServerRes("");
            ThreadPoolExecutor requests = (ThreadPoolExecutor) WebAPIClient.executorService;
            // getTaskCount counts every task ever submitted to the pool, so the difference from
            // here is the number of requests sent.
            long sent = requests.getTaskCount();
            controller.pause().resume();
            // The first resume after emptying the answer submits exactly one request.
            waitUntil(() -> requests.getTaskCount() == sent + 1);  // counted once a worker holds it
            controller.pause().resume();
            // Gives a second resume time to submit a request before checking that the count stayed
            // at one more.
            Thread.sleep(200);
            assertEquals(sent + 1, requests.getTaskCount());
        }
    }
}
