package com.lornevik.lib.tunnel;

import static com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES.*;
import static com.lornevik.lib.tunnel.utils.Configs$SERVICE_COMMANDS.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import androidx.fragment.app.Fragment$$ExternalSyntheticLambda0;

import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$SERVICE_COMMANDS;
import com.lornevik.stubs.VpnManagerStandIn;
import com.lornevik.vpn.AppTestRunner;
import com.lornevik.vpn.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(AppTestRunner.class)
public class TunnelVPNServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> logs = new ArrayList<>();
    final List<Object> states = new ArrayList<>();
    VpnManagerStandIn vpnManager;
    TunnelVPNService service;

    @Before
    public void setUp() {
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        vpnManager = VpnManagerStandIn.install();
        IntentFilter filter = new IntentFilter("TUNNEL_LOGS");
        filter.addAction("TUNNEL_CONNECTION_INFO");
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("STATE")) states.add(intent.getSerializableExtra("STATE"));
                else logs.add(intent.getStringExtra("TUNNEL_LOG_MESSAGE"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        if (service != null) service.stopService();
    }

    static Intent command(Configs$SERVICE_COMMANDS command) {
        return new Intent().putExtra("COMMAND", command);
    }

    static TunnelServiceConfig config(String coreConfig) {
        TunnelServiceConfig config = new TunnelServiceConfig();
        config.coreConfig = coreConfig;
        config.remark = "Oslo";
        config.applicationIcon = R.drawable.ic_vpn;
        return config;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void connectRunsCoreAndTun2SocksUntilStop() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            String coreConfig = "client 127.0.0.1:" + server.getLocalPort() + " 10808:socks";
            ServiceController<TunnelVPNService> controller = Robolectric.buildService(TunnelVPNService.class,
                    command(START_SERVICE).putExtra("CONFIG", config(coreConfig))).create().startCommand(0, 1);
            service = controller.get();
            server.accept();
            waitFor(() -> service.connectionState == CONNECTED && logs.stream().anyMatch(l -> l.startsWith("-> libtun2socks.so")));
            assertTrue(logs.contains("-> libtunnel.so " + coreConfig));
            assertTrue(logs.stream().anyMatch(l -> l.contains("--socks-server-addr 127.0.0.1:10808 ")
                    && l.contains("--tunfd " + service.tunnelInterface.getFd())));
            ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
            Notification notification = notifications.getNotification(1);
            assertEquals("Connected To Oslo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Disconnect", notification.actions[0].title.toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(CONNECTED, states.get(states.size() - 1));

            Process core = (Process) service.CoreExecutor.token;
            Process tun2socks = (Process) service.tun2SocksExecutor.cacheResponse;
            controller.withIntent(command(STOP_SERVICE)).startCommand(0, 2);
            assertTrue(core.waitFor(5, TimeUnit.SECONDS) && tun2socks.waitFor(5, TimeUnit.SECONDS));
            assertNull(notifications.getNotification(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DISCONNECTED, states.get(states.size() - 1));
        }
    }

    @Test
    public void startWithoutConfigStopsAndRunsNothing() {
        service = Robolectric.buildService(TunnelVPNService.class,
                command(START_SERVICE)).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of(), logs);
        assertEquals(List.of(DISCONNECTED), states);
    }

    @Test
    public void blockedAppsStayOutsideTheInterface() throws Exception {
        service = Robolectric.setupService(TunnelVPNService.class);
        service.tunnelServiceConfig = config("client 127.0.0.1:1 10808:socks");
        service.tunnelServiceConfig.blockedApplications = new ArrayList<>(List.of("org.example.bank"));
        new Fragment$$ExternalSyntheticLambda0(18, service).run();
        assertEquals("Oslo", vpnManager.established.get(0).session);
        assertEquals(List.of("org.example.bank"), vpnManager.established.get(0).disallowedApplications);
        assertTrue(service.tun2SocksExecutor.isTun2SucksRunning());
    }
}
