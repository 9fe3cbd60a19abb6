package com.lornevik.vpn.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.Models.ServerInit;
import com.lornevik.vpn.OperatorClickListener;
import com.lornevik.vpn.R;
import com.lornevik.vpn.ServerListActivity;
import com.lornevik.vpn.views.TextViewBold;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.ResultKt;

/**
 * The servers of the chosen operators, one row each with its title and latency; a tap keeps the
 * server as the last one and closes the list.
 */
public final class LocationAdapter extends RecyclerView.Adapter {
    // runs the latency measurements, a few at a time
    public static final ExecutorService executorService = Executors.newFixedThreadPool(4);
    public List<ServerInit> servers;
    public ArrayList<String> filter;
    public ServerListActivity activity;
    // its activity is the screen that keeps the tapped server
    public OperatorClickListener onLocationClick;

    public static final class VH extends RecyclerView.ViewHolder {
        public final TextViewBold title;
        public final TextView latency;

        public VH(View view) {
            super(view);
            this.title = view.findViewById(R.id.location_title);
            this.latency = view.findViewById(R.id.location_latency);
        }
    }

    /** Called from the sorting thread: only sets the data, the caller posts the refresh. */
    public final void updateList(List<ServerInit> servers, ArrayList<String> filter) {
        this.servers = servers;
        this.filter = filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        ServerInit server = servers.get(position);
        vh.itemView.setBackgroundColor(ResultKt.getBackgroundColor(vh.itemView.getContext()));
        vh.title.setTextColor(ResultKt.getTextColor(vh.itemView.getContext()));
        vh.latency.setTextColor(ResultKt.getSecondaryTextColor(vh.itemView.getContext()));
        vh.title.setText(server.title);
        // -1: the connect failed; below -1: not measured yet
        if (server.latency >= 0) {
            vh.latency.setText(server.latency + " ms");
        } else if (server.latency == -1) {
            vh.latency.setText("unreachable");
        } else {
            vh.latency.setText("...");
        }
        vh.itemView.setOnClickListener(v -> {
            onLocationClick.activity.sqLiteClient.insertLastServer(server);
            onLocationClick.activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }
}
