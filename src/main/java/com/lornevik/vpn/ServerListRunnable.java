/*
 * Background and UI-thread jobs for the server list screen, chosen by classId. Job 0 polls every
 * 1.5 seconds and, once a flagged filter change is more than a second old, posts a job that calls
 * loadList on the UI thread. Job 1 repeatedly re-sorts the adapter's servers on the UI thread
 * every 3 seconds until none has a latency below -1, then gives the adapter a final update and
 * full refresh.
 */
package com.lornevik.vpn;

import android.util.Log;

import androidx.core.provider.FontProvider$$ExternalSyntheticLambda0;

import com.lornevik.vpn.Models.ServerInit;

import java.util.Collections;
import java.util.List;

public final class ServerListRunnable implements Runnable {
    public final int classId;
    public final ServerListActivity activity;

    public ServerListRunnable(ServerListActivity serverListActivity, int classId) {
        this.classId = classId;
        this.activity = serverListActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ServerListActivity serverListActivity = this.activity;
        switch (classId) {
            case 0:
                // poll for filter changes and reload the list a second after the last one
                try {
                    while (true) {
                        try {
                            Thread.sleep(1500L);
                        } catch (Exception e) {
                            // interrupted: the screen is done with this poll
                            return;
                        }
                        // A tap at t = 10000 checked at 10800 gives 800, which is no more than
                        // 1000, so the loop waits; at 12300 the gap is 2300, so if the flag is
                        // still set the list reloads.
                        if (System.currentTimeMillis() - serverListActivity.last_filter_update <= 1000L
                                || !serverListActivity.filter_updated) {
                            continue;
                        }
                        serverListActivity.runOnUiThread(new ServerListRunnable(serverListActivity, 2));
                        // Clearing the flag keeps the same change from reloading again on the next
                        // tick.
                        serverListActivity.filter_updated = false;
                    }
                } catch (Exception e) {
                    return;
                }
            case 1:
                // re-sort the list until every server has a latency
                try {
                    // Any exception in this loop, such as a missing adapter, ends it and is
                    // logged.
                    List<ServerInit> servers = serverListActivity.locationAdapter.servers;
                    boolean done = false;
                    while (true) {
                        // done is checked at the top, so after a pass finds all latencies set, one
                        // more sleep and sort happen before this final update.
                        if (done) {
                            serverListActivity.locationAdapter.updateList(servers, serverListActivity.filter);
                            break;
                        }
                        done = true;
                        for (int i = 0; i < servers.size(); i++) {
                            if (servers.get(i).latency < -1) {
                                done = false;
                                break;
                            }
                        }
                        try {
                            Thread.sleep(3000L);
                        } catch (Exception e) {
                        }
                        try {
                            // Read again each round because loadList may have installed a new
                            // adapter with a new list.
                            servers = serverListActivity.locationAdapter.servers;
                            // Sorts in place on the list the adapter holds, on the UI thread that
                            // reads it, then refreshes the views there.
                            List<ServerInit> shown = servers;
                            serverListActivity.runOnUiThread(() -> {
                                // Comparator built with argument 1.
                                Collections.sort(shown, new FontProvider$$ExternalSyntheticLambda0(1));
                                serverListActivity.locationAdapter.updateList(shown, serverListActivity.filter);
                            });
                            // Posted after the sort, so the UI thread runs it after the sort.
                            serverListActivity.runOnUiThread(new AdapterNotifier(serverListActivity.locationAdapter, 0));
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    Log.e("not imprtant", e.toString());
                }
                serverListActivity.runOnUiThread(new AdapterNotifier(serverListActivity.locationAdapter, 1));
                return;
            default:
                // Reached through runOnUiThread from job 0 with classId 2, so loadList runs on the
                // UI thread.
                serverListActivity.loadList();
                return;
        }
    }
}
