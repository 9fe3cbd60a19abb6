package androidx.profileinstaller;

import com.lornevik.vpn.Adapters.LocationAdapter;
import com.lornevik.vpn.Models.ServerInit;

// TODO(skeleton) G8
public final /* synthetic */ class ProfileInstaller$$ExternalSyntheticLambda0 implements Runnable {
    public /* synthetic */ ProfileInstaller$$ExternalSyntheticLambda0(LocationAdapter adapter, ServerInit serverInit, int position) {
    }

    @Override
    public final void run() {
    }
}
