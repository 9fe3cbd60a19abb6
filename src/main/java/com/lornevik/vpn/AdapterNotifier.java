/*
 * Runnable that asks a LocationAdapter to redraw its whole data set, so a background thread can
 * post the refresh to the UI thread through runOnUiThread.
 */
package com.lornevik.vpn;

import com.lornevik.vpn.Adapters.LocationAdapter;

public final class AdapterNotifier implements Runnable {
    public final int classId;
    public final LocationAdapter adapter;

    public AdapterNotifier(LocationAdapter adapter, int classId) {
        this.classId = classId;
        this.adapter = adapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Either value of classId ends in the same full refresh.
        switch (classId) {
            case 0:
                adapter.notifyDataSetChanged();
                return;
            default:
                adapter.notifyDataSetChanged();
                return;
        }
    }
}
