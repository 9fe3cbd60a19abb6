package androidx.profileinstaller;

import com.lornevik.vpn.Adapters.LocationAdapter;
import com.lornevik.vpn.Models.ServerInit;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures one server of the list: the time of a TCP connect to its ipport ("host:port") in ms,
 * or -1 when it cannot connect; then refreshes the server's row.
 */
public final /* synthetic */ class ProfileInstaller$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ LocationAdapter f$0;
    public final /* synthetic */ ServerInit f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ ProfileInstaller$$ExternalSyntheticLambda0(LocationAdapter adapter, ServerInit serverInit, int position) {
        this.f$0 = adapter;
        this.f$1 = serverInit;
        this.f$2 = position;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            String ipport = f$1.getServer().ipport;
            int colon = ipport.lastIndexOf(':');
            socket.connect(new InetSocketAddress(ipport.substring(0, colon), Integer.parseInt(ipport.substring(colon + 1))), 3000);
            f$1.setLatency((int) (System.currentTimeMillis() - start));
        } catch (Exception e) {
            f$1.setLatency(-1);
        }
        f$0.activity.runOnUiThread(() -> f$0.notifyItemChanged(f$2));
    }
}
