package com.lornevik.lib.warp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.lornevik.lib.warp.model.WarpConfig;
import com.lornevik.lib.warp.services.WarpProxyService;
import com.lornevik.lib.warp.utils.WarpConfigs.*;
import com.lornevik.vpn.AppTestRunner;
import com.lornevik.vpn.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class WarpProxyServiceTest {
    Process warp;

    @After
    public void tearDown() {
        if (warp != null) warp.destroy();
    }

    @Test
    public void connectRunsWarpUntilTheDisconnectAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/bin").getAbsolutePath();
        List<Object> states = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getSerializableExtra("STATE"));
            }
        }, new IntentFilter("WARP_CONNECTION_INFO"), Context.RECEIVER_NOT_EXPORTED);
        WarpConfig config = new WarpConfig();
        config.parameters = "--bind 127.0.0.1:10808 --endpoint 127.0.0.1:2408";
        config.remark = "Warp Oslo";
        config.applicationIcon = R.drawable.ic_vpn;
        WarpProxyService service = Robolectric.buildService(WarpProxyService.class, new Intent()
                .putExtra("WARP_SERVICE_COMMAND", SERVICE_COMMANDS.START_SERVICE)
                .putExtra("WARP_SERVICE_CONFIG", config)).create().startCommand(0, 1).get();
        warp = (Process) service.warpCoreExecutor.cacheResponse;
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("WARP_CORE_RUNNING").size() < 2; i++) Thread.sleep(50);
        assertEquals("-> libwarp.so " + config.parameters, ShadowLog.getLogsForTag("WARP_CORE_RUNNING").get(0).msg);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Notification notification = notifications.getNotification(1);
        assertEquals("Connected To Warp Oslo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CONNECTION_STATES.CONNECTED, states.get(states.size() - 1));

        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(warp.waitFor(5, TimeUnit.SECONDS));
        assertNull(notifications.getNotification(1));
        assertEquals(CONNECTION_STATES.DISCONNECTED, states.get(states.size() - 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
