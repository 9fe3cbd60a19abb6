/*
 * Runs the server list screen. onCreate loads operators from SQLite, restores the saved operator
 * filter from SharedPreferences and builds the operator list, then calls loadList to build the
 * server list for the selected operators. Operator taps go through OperatorClickListener, which
 * edits the filter and flags the change; a polling thread then posts loadList back to the UI
 * thread. Each loadList carries over measured latencies, queues one background task per server and
 * starts a thread that re-sorts the list until every server has a latency. initPage switches the
 * layout between the operator panel alone and the panel plus the server list.
 */
package com.lornevik.vpn;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.profileinstaller.ProfileInstaller$$ExternalSyntheticLambda0;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.Adapters.LocationAdapter;
import com.lornevik.vpn.Adapters.OperatorAdapter;
import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Models.Operator;
import com.lornevik.vpn.Models.Server;
import com.lornevik.vpn.Models.ServerInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;

public class ServerListActivity extends AppCompatActivity {
    /**
     * Holds the selected operator keys as string entries keyed "0", "1", and so on, in filter
     * order.
     */
    public SharedPreferences selected_filter;
    public final SQLiteClient sqLiteClient = new SQLiteClient(this);
    /**
     * Selected operator keys, shared with the location adapter and rewritten by
     * OperatorClickListener.
     */
    public final ArrayList<String> filter = new ArrayList<>();
    /**
     * The same list instance is handed to OperatorAdapter, so changes made here are what the
     * adapter draws.
     */
    public final ArrayList<Operator> operators = new ArrayList<>();
    public FontAwesome back;
    public RecyclerView recyclerView,operator_rv;
    public LocationAdapter locationAdapter;
    public OperatorAdapter operatorAdapter;
    public LinearLayout select_isp_top_layer;
    /**
     * Set on the UI thread by OperatorClickListener and read by the polling thread to decide when
     * to reload.
     */
    public boolean filter_updated = false;
    public long last_filter_update = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
        // Light mode sets the light status bar flag, and dark mode clears all flags; the flag
        // exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences prefs = getSharedPreferences("darkmode", MODE_PRIVATE);
            boolean darkmode = prefs.getBoolean("darkmode", false);
            if (darkmode) {
                getWindow().getDecorView().setSystemUiVisibility(0);

            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }
        }
        //initialize vars
        {

            // With no operators stored, the servers are not loaded yet: the table is emptied, a
            // toast is shown and the screen closes, and the return skips the view setup, so
            // initPage and loadList never run with null views.
            operators.addAll(sqLiteClient.getOperators());
            if (operators.size() == 0) {
                SQLiteDatabase db = sqLiteClient.getWritableDatabase();
                String SERVER_INITIALIZER = "h23sjadklfhjkfds";
                db.execSQL("DELETE FROM " + SERVER_INITIALIZER);
                db.close();
                Toast.makeText(this, "Please Wait Until Servers Load", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            back = findViewById(R.id.serverList_back);
            Window window = this.getWindow();
            // Without this flag the status and navigation bar colors set below are not drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ResultKt.getStatusBarColor(this));
            window.setNavigationBarColor(ResultKt.getStatusBarColor(this));
            ((TextView) findViewById(R.id.serverList_title)).setTextColor(ResultKt.getTextColor(this));
            ((TextView) findViewById(R.id.serverList_list_title)).setTextColor(ResultKt.getTextColor(this));
            back.setTextColor(ResultKt.getTextColor(this));
            ((FrameLayout) findViewById(R.id.server_list_ll_root)).setBackgroundColor(ResultKt.getBackgroundColor(this));

            recyclerView = findViewById(R.id.servers_rv_selectServer);
            operator_rv = findViewById(R.id.rv_operator_filters);
            OperatorAdapter adapter = new OperatorAdapter();
            adapter.operators = operators;
            adapter.onClick = new OperatorClickListener(this);
            operatorAdapter = adapter;
            operator_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            operator_rv.setAdapter(operatorAdapter);

            select_isp_top_layer = findViewById(R.id.select_isp_top_layer);

            selected_filter = getSharedPreferences("selected_filter", MODE_PRIVATE);
            try {
                Map<String, ?> allEntries = selected_filter.getAll();
                // Entries are read by index from "0" to size - 1; a missing index adds the text
                // "null", since String.valueOf turns a null value into that string.
                for (int i = 0; i < allEntries.size(); i++) {
                    filter.add(String.valueOf(allEntries.get(String.valueOf(i))));
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
            // Marks operators restored from the saved filter as selected so their rows draw that
            // way.
            for (int i = 0; i < operators.size(); i++) {
                if (filter.contains(operators.get(i).key)) {
                    operators.get(i).selected = true;
                }
            }

            back.setOnClickListener((view) -> {
                finish();
            });
        }
        initPage();

        if (getSharedPreferences("darkmode", MODE_PRIVATE).getBoolean("darkmode", false)) {
            findViewById(R.id.world_bg_imgview).setAlpha(0.3F);

        }else {
            findViewById(R.id.world_bg_imgview).setAlpha(0.7F);

        }
        // reload the list once filter changes have settled
        new Thread(new ServerListRunnable(this, 0)).start();
        // First fill of the list; loadList also starts the thread that waits for latencies.
        loadList();
    }

    /**
     * Rebuilds the server list for the current filter; it is called from onCreate and, through the
     * polling thread, after filter changes.
     */
    public final void loadList() {
        //get servers
        ArrayList<ServerInit> servers = sqLiteClient.get_servers(filter);
        // Returning here also skips starting the sort thread, and any adapter already set stays in
        // place.
        if (servers.size() == 0) {
            // No servers
            return;
        }
        // Only the first row is checked; a null photo or operators field stores an empty result,
        // closes the screen and asks the user to retry.
        if (servers.get(0).photo == null) {
            sqLiteClient.insertServerRes("");
            finish();
            Toast.makeText(this, "Try Again !", Toast.LENGTH_SHORT).show();
            return;
        }
        if (servers.get(0).operators == null) {
            sqLiteClient.insertServerRes("");
            finish();
            Toast.makeText(this, "Try Again !", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A closing activity gets no new adapter or background tasks.
            if (isFinishing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the old adapter's servers so a reload keeps latencies already measured.
        List<ServerInit> servers_temp=new ArrayList<>();
        if (locationAdapter!=null) {
            servers_temp.clear();
            servers_temp.addAll(locationAdapter.servers);
        }
        // keep latencies already measured for servers still listed
        for (int i=0;i<servers.size();i++){
            // -2 marks a latency not measured yet; the sort thread keeps waiting while any server
            // is below -1. For example, if the old list held server "a" at 120 and the new list
            // holds "a" and "b", "a" keeps 120 and "b" gets -2.
            int latency=-2;
            if (servers_temp.size()>0){
                for (int j=0;j<servers_temp.size();j++) {
                    Server kept = servers_temp.get(j).getServer(), listed = servers.get(i).getServer();
                    // a server whose data cannot be read matches none
                    if (kept != null && listed != null && kept.id.equals(listed.id)) {
                        latency=servers_temp.get(j).latency;
                        break;
                    }
                }
            }
            servers.get(i).setLatency(latency);
        }
        LocationAdapter adapter = new LocationAdapter();
        adapter.servers = servers;
        // Taps on location rows use the same listener as operator taps.
        adapter.onLocationClick = new OperatorClickListener(this);
        adapter.filter = filter;
        adapter.activity = this;
        // one background task per server on the adapter's executor
        for (int i = 0; i < servers.size(); i++) {
            // Each task gets the new adapter, one server and that server's position in the list.
            LocationAdapter.executorService.execute(new ProfileInstaller$$ExternalSyntheticLambda0(adapter, servers.get(i), i));
        }
        locationAdapter = adapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(locationAdapter);
        // Waits until every server has a latency, re-sorting the list as it goes.
        new Thread(new ServerListRunnable(this, 1)).start();
    }

    /**
     * With no filter, or a filter that matches no servers, the operator panel fills the screen and
     * the server list and its title are hidden; otherwise the panel wraps its content and the list
     * shows. Servers are queried again on every call.
     */
    public final void initPage() {
        if (filter.size() == 0
                || sqLiteClient.get_servers(filter).size() == 0) {
            select_isp_top_layer.setWeightSum(1);
            ViewGroup.LayoutParams params = select_isp_top_layer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            select_isp_top_layer.setLayoutParams(params);
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.serverList_list_title).setVisibility(View.GONE);
        } else {
            select_isp_top_layer.setWeightSum(0);
            ViewGroup.LayoutParams params = select_isp_top_layer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            select_isp_top_layer.setLayoutParams(params);
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.serverList_list_title).setVisibility(View.VISIBLE);
        }
    }
}
