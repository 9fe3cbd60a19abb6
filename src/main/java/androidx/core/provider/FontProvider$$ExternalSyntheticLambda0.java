package androidx.core.provider;

import com.lornevik.vpn.Models.ServerInit;

import java.util.Comparator;

// TODO(skeleton) G8
public final /* synthetic */ class FontProvider$$ExternalSyntheticLambda0 implements Comparator<ServerInit> {
    public /* synthetic */ FontProvider$$ExternalSyntheticLambda0(int classId) {
    }

    @Override
    public final int compare(ServerInit a, ServerInit b) {
        return 0;
    }
}
