package androidx.fragment.app;

import android.content.pm.PackageManager;
import android.net.VpnService;

import com.lornevik.lib.tunnel.model.TunnelServiceConfig;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;

import java.net.InetAddress;

/**
 * classId 18: once the core is connected, builds the VPN interface of a TunnelVPNService, keeps it
 * in tunnelInterface and starts tun2socks over it.
 */
public final /* synthetic */ class Fragment$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object owner;

    public /* synthetic */ Fragment$$ExternalSyntheticLambda0(int classId, Object owner) {
        this.classId = classId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        TunnelVPNService service = (TunnelVPNService) this.owner;
        TunnelServiceConfig config = service.tunnelServiceConfig;
        VpnService.Builder builder = service.new Builder();
        try {
            // The InetAddress forms: the String forms parse through an Android-only libcore call
            // that the JVM under Robolectric lacks; numeric literals need no lookup.
            builder.setSession(config.remark);
            builder.setMtu(1500);
            builder.addAddress(InetAddress.getByName("10.10.10.1"), 30);
            builder.addRoute(InetAddress.getByName("0.0.0.0"), 0);
            builder.addDnsServer(InetAddress.getByName("1.1.1.1"));
            if (config.blockedApplications != null) {
                for (String packageName : config.blockedApplications) {
                    try {
                        builder.addDisallowedApplication(packageName);
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // an excluded app that is no longer installed has no traffic to exclude
                    }
                }
            }
            service.tunnelInterface = builder.establish();
            service.tun2SocksExecutor.run(service);
            service.connectionState = Configs$CONNECTION_STATES.CONNECTED;
        } catch (Exception e) {
            // Without the interface or tun2socks nothing is carried: the service stops.
            service.OnTun2SocksHasMessage("-> tun2socks failed: " + e);
            service.stopService();
        }
    }
}
