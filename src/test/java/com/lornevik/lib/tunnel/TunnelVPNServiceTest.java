/*
 * Robolectric tests of TunnelVPNService on its own: one test sends a start command that carries no
 * config, and the other establishes the interface from a config set by hand. A receiver records,
 * in order, each connection state and log line that the service broadcasts. The native library
 * directory points at stubs/bin, where the service finds the programs it starts.
 */
package com.lornevik.lib.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.Fragment$$ExternalSyntheticLambda0;

import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;
import com.lornevik.lib.tunnel.utils.Configs$SERVICE_COMMANDS;
import com.lornevik.stubs.VpnManagerStandIn;
import com.lornevik.vpn.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class TunnelVPNServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Object> broadcasts = new ArrayList<>();
    VpnManagerStandIn vpnManager;
    TunnelVPNService service;

    @Before
    public void setUp() {
        // User.run and CacheStrategy.start build each program's path from nativeLibraryDir, so
        // libtunnel.so and libtun2socks.so resolve under stubs/bin.
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        vpnManager = VpnManagerStandIn.install();
        IntentFilter filter = new IntentFilter("TUNNEL_LOGS");
        filter.addAction("TUNNEL_CONNECTION_INFO");
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Connection-info intents carry STATE; any other intent is a log line, read from
                // TUNNEL_LOG_MESSAGE.
                broadcasts.add(intent.hasExtra("STATE") ? intent.getSerializableExtra("STATE") : intent.getStringExtra("TUNNEL_LOG_MESSAGE"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        if (service != null) service.stopService();
    }

    @Test
    public void startWithoutConfigStopsAndRunsNothing() {
        service = Robolectric.buildService(TunnelVPNService.class,
                new Intent().putExtra("COMMAND", Configs$SERVICE_COMMANDS.START_SERVICE)).create().startCommand(0, 1).get();
        // Runs the queued main-looper work so the broadcast reaches the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Comparing the whole list proves that DISCONNECTED was the only broadcast, with no log
        // line.
        assertEquals(List.of(Configs$CONNECTION_STATES.DISCONNECTED), broadcasts);
    }

    @Test
    public void blockedAppsStayOutsideTheInterface() throws Exception {
        service = Robolectric.setupService(TunnelVPNService.class);
        service.tunnelServiceConfig = new TunnelServiceConfig();
        service.tunnelServiceConfig.coreConfig = "client 127.0.0.1:1 10808:socks";
        service.tunnelServiceConfig.remark = "Oslo";
        service.tunnelServiceConfig.blockedApplications = new ArrayList<>(List.of("org.example.bank"));
        // Runs the task built with id 18 on this thread; the assertions below show that it
        // establishes the interface and starts tun2socks.
        new Fragment$$ExternalSyntheticLambda0(18, service).run();
        assertEquals("Oslo", vpnManager.established.get(0).session);
        // The blocked package is passed on as a disallowed application of the established
        // interface.
        assertEquals(List.of("org.example.bank"), vpnManager.established.get(0).disallowedApplications);
        // tun2socks takes its SOCKS port from the 10808:socks word of coreConfig.
        assertTrue(service.tun2SocksExecutor.isTun2SocksRunning());
    }
}
