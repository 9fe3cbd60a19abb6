package androidx.fragment.app;

// TODO(skeleton) G7
public final /* synthetic */ class Fragment$$ExternalSyntheticLambda0 implements Runnable {
    public /* synthetic */ Fragment$$ExternalSyntheticLambda0(int classId, Object owner) {
    }

    @Override
    public final void run() {
    }
}
