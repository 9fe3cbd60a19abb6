package com.lornevik.vpn;

/**
 * Holder of the screen that an adapter reports to; RowClickListener reads owner (the
 * ExcludeActivity for classId 19).
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda0 {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object owner;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda0(int i, Object obj) {
        this.classId = i;
        this.owner = obj;
    }
}
