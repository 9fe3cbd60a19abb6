package com.lornevik.vpn;

/**
 * Holder of the screen that an adapter reports to; RowClickListener reads f$0 (the
 * ExcludeActivity for classId 19).
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda0(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }
}
