package com.lornevik.vpn.Adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.Models.ServerInit;
import com.lornevik.vpn.OperatorClickListener;
import com.lornevik.vpn.ServerListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// TODO(skeleton) G8
public final class LocationAdapter extends RecyclerView.Adapter {
    public static final ExecutorService executorService = Executors.newFixedThreadPool(4);
    public List<ServerInit> servers;
    public ArrayList<String> filter;
    public ServerListActivity activity;
    public OperatorClickListener onLocationClick;

    public final void updateList(List<ServerInit> servers, ArrayList<String> filter) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }
}
