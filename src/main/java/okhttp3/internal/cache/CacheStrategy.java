package okhttp3.internal.cache;

import android.app.Service;

import com.lornevik.lib.warp.model.WarpConfig;
import com.lornevik.lib.warp.services.WarpProxyService;

// TODO(skeleton) G7 / G9
public final class CacheStrategy {
    public Object cacheResponse;

    public CacheStrategy(int classId, Service service) {
    }

    public final void _lambda$run$0() {
    }

    public final void _lambda$run$1() {
    }

    public final void _lambda$run$2() {
    }

    public final boolean isTun2SucksRunning() {
        return false;
    }

    public final void stopTun2Socks() {
    }

    public final void run(WarpProxyService service, WarpConfig config) {
    }

    public final void stopCore() {
    }
}
