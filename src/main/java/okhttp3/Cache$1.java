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
    public final int $r8$classId;
    public final Object this$0;

    public Cache$1(int classId, Object owner) {
        this.$r8$classId = classId;
        this.this$0 = owner;
    }

    public Configs$CONNECTION_STATES getConnectionState_3() {
        return ((TunnelVPNService) this$0).connectionState;
    }

    public Configs$CORE_STATES getCoreState_3() {
        return ((TunnelVPNService) this$0).coreState;
    }

    public WarpConfigs.CORE_STATES getCoreState() {
        return ((WarpProxyService) this$0).warpCoreExecutor.cacheResponse != null ? WarpConfigs.CORE_STATES.RUNNING : WarpConfigs.CORE_STATES.IDLE;
    }

    public WarpConfigs.CONNECTION_STATES getConnectionState() {
        return ((WarpProxyService) this$0).connectionState;
    }

    /** Packets received since the last call (the device's totals, as the service counts them). */
    public long getDownloadSpeed() {
        WarpProxyService service = (WarpProxyService) this$0;
        long total = TrafficStats.getTotalRxPackets();
        long speed = total - service.LastTotalRxPackets;
        service.LastTotalRxPackets = total;
        return speed;
    }

    /** Packets sent since the last call. */
    public long getUploadSpeed() {
        WarpProxyService service = (WarpProxyService) this$0;
        long total = TrafficStats.getTotalTxPackets();
        long speed = total - service.LastTotalTxPackets;
        service.LastTotalTxPackets = total;
        return speed;
    }
}
