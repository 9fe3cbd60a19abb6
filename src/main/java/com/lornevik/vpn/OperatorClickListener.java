/*
 * Handles a tap on an operator by updating the activity's list of selected operator keys, swapping
 * the tapped operator into the shared operators list and refreshing its row, then rewriting the
 * saved filter. It finishes by flagging the change with a timestamp, which the activity's polling
 * thread uses to reload the server list, and by re-laying out the page.
 */
package com.lornevik.vpn;

import android.content.SharedPreferences;

import com.lornevik.vpn.Adapters.OperatorAdapter;
import com.lornevik.vpn.Models.Operator;

import java.util.ArrayList;

public final class OperatorClickListener {
    public final ServerListActivity activity;
    
    public OperatorClickListener(ServerListActivity activity) {
        this.activity=activity;
    }
    
    public final void onClick(Operator operator) {
        ArrayList filter = this.activity.filter;
        // Removing first means this method never adds a key twice; a key that stays selected moves
        // to the end of the list.
        filter.remove(operator.key);
        if (operator.selected) {
            filter.add(operator.key);
        }
        ServerListActivity serverListActivity = this.activity;
        ArrayList operators = serverListActivity.operators;
        // The loop does not stop at the first match, so every entry with the same key is replaced.
        for (int i=0;i<operators.size();i++) {
            if (operator.key.equals(((Operator)operators.get(i)).key)) {
                operators.set(i,operator);
                OperatorAdapter operatorAdapter=serverListActivity.operatorAdapter;
                operatorAdapter.operators=operators;
                // An operator shows in the row of its even index: an odd index refreshes row i - 1.
                if ((i & 1) == 0) {
                    operatorAdapter.notifyItemChanged(i);
                } else {
                    operatorAdapter.notifyItemChanged(i - 1);
                }
            }
        }
        // persist the filter as index -> key entries
        SharedPreferences.Editor edit = serverListActivity.selected_filter.edit();
        // Clearing first drops indexes that no longer exist, so going from 3 keys to 2 removes
        // entry "2" and onCreate reads back exactly 2.
        edit.clear();
        for (int i = 0; i < filter.size(); i++) {
            edit.putString(String.valueOf(i),(String) filter.get(i));
        }
        edit.apply();
        // Together these let the poll in ServerListRunnable wait until more than a second has
        // passed since the last tap before reloading.
        serverListActivity.filter_updated = true;
        serverListActivity.last_filter_update = System.currentTimeMillis();
        serverListActivity.initPage();
    }
}
