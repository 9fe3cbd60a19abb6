package okhttp3;

import android.net.TrafficStats;

import com.lornevik.lib.tunnel.interfaces.StateListener;
import com.lornevik.lib.tunnel.services.TunnelVPNService;
import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;
import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;
import com.lornevik.lib.warp.services.WarpProxyService;
import com.lornevik.lib.warp.utils.WarpConfigs;

/**
 * The state a statistics broadcaster reports. classId 1: the tunnel StateListener of a
 * TunnelVPNService; classId 4: the warp StateListener of a WarpProxyService.
 */
public final class Cache$1 implements StateListener, com.lornevik.lib.warp.interfaces.StateListener {
    public final int classId;
    public final Object owner;

    public Cache$1(int classId, Object owner) {
        this.classId = classId;
        this.owner = owner;
    }

    public Configs$CONNECTION_STATES getTunnelConnectionState() {
        return ((TunnelVPNService) owner).connectionState;
    }

    public Configs$CORE_STATES getTunnelCoreState() {
        return ((TunnelVPNService) owner).coreState;
    }

    public WarpConfigs.CORE_STATES getCoreState() {
        return ((WarpProxyService) owner).warpCoreExecutor.process != null ? WarpConfigs.CORE_STATES.RUNNING : WarpConfigs.CORE_STATES.IDLE;
    }

    public WarpConfigs.CONNECTION_STATES getConnectionState() {
        return ((WarpProxyService) owner).connectionState;
    }

    /** Packets received since the last call (the device's totals, as the service counts them). */
    public long getDownloadSpeed() {
        WarpProxyService service = (WarpProxyService) owner;
        long total = TrafficStats.getTotalRxPackets();
        long speed = total - service.LastTotalRxPackets;
        service.LastTotalRxPackets = total;
        return speed;
    }

    /** Packets sent since the last call. */
    public long getUploadSpeed() {
        WarpProxyService service = (WarpProxyService) owner;
        long total = TrafficStats.getTotalTxPackets();
        long speed = total - service.LastTotalTxPackets;
        service.LastTotalTxPackets = total;
        return speed;
    }
}
