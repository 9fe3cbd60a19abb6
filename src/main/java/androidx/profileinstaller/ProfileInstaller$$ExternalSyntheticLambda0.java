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
    public final /* synthetic */ LocationAdapter adapter;
    public final /* synthetic */ ServerInit serverInit;
    public final /* synthetic */ int position;

    public /* synthetic */ ProfileInstaller$$ExternalSyntheticLambda0(LocationAdapter adapter, ServerInit serverInit, int position) {
        this.adapter = adapter;
        this.serverInit = serverInit;
        this.position = position;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            String ipport = serverInit.getServer().ipport;
            int colon = ipport.lastIndexOf(':');
            socket.connect(new InetSocketAddress(ipport.substring(0, colon), Integer.parseInt(ipport.substring(colon + 1))), 3000);
            serverInit.setLatency((int) (System.currentTimeMillis() - start));
        } catch (Exception e) {
            serverInit.setLatency(-1);
        }
        adapter.activity.runOnUiThread(() -> adapter.notifyItemChanged(position));
    }
}
