package okhttp3;

import com.lornevik.lib.tunnel.interfaces.StateListener;
import com.lornevik.lib.tunnel.utils.Configs$CONNECTION_STATES;
import com.lornevik.lib.tunnel.utils.Configs$CORE_STATES;
import com.lornevik.lib.warp.utils.WarpConfigs;

// TODO(skeleton) G7 / G9
public final class Cache$1 implements StateListener, com.lornevik.lib.warp.interfaces.StateListener {
    public Cache$1(int classId, Object owner) {
    }

    public Configs$CONNECTION_STATES getConnectionState_3() { return null; }
    public Configs$CORE_STATES getCoreState_3() { return null; }
    public WarpConfigs.CORE_STATES getCoreState() { return null; }
    public WarpConfigs.CONNECTION_STATES getConnectionState() { return null; }
    public long getDownloadSpeed() { return 0; }
    public long getUploadSpeed() { return 0; }
}
