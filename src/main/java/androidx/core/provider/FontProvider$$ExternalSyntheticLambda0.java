package androidx.core.provider;

import com.lornevik.vpn.Models.ServerInit;

import java.util.Comparator;

/**
 * The order of the server list (classId 1): measured servers by latency, fastest first; failed
 * (-1) and unmeasured ones after them, in their old order.
 */
public final /* synthetic */ class FontProvider$$ExternalSyntheticLambda0 implements Comparator<ServerInit> {
    public final /* synthetic */ int classId;

    public /* synthetic */ FontProvider$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override
    public final int compare(ServerInit a, ServerInit b) {
        if (a.latency < 0 || b.latency < 0) {
            return Boolean.compare(a.latency < 0, b.latency < 0);
        }
        return Integer.compare(a.latency, b.latency);
    }
}
