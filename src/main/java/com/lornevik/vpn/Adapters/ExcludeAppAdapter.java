/*
 * Binds each App in the apps list to an inflated apps_list_item row showing its icon, name,
 * package and an exclude switch, and hides rows whose name or package does not contain the search
 * text. The adapter keeps no per-row state: every bind rebuilds visibility, colors, text and the
 * switch. It also attaches a mode 2 RowClickListener, which writes switch changes back through the
 * onClick owner. search and apps must be set before the RecyclerView binds.
 */
package com.lornevik.vpn.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.MainActivity$$ExternalSyntheticLambda0;
import com.lornevik.vpn.Models.App;
import com.lornevik.vpn.R;

import java.util.List;

import kotlin.ResultKt;

/**
 * <p>Provide views to RecyclerView with data from aplications list.</p>
 */
public final class ExcludeAppAdapter extends RecyclerView.Adapter {
    /**
     * Matched with String.contains, so the match is case-sensitive; an empty string shows every
     * row.
     */
    public String search;
    /**
     * Holds App objects indexed directly by adapter position; RowClickListener writes the block
     * flag back into the entry at that position.
     */
    public List apps;
    /**
     * Its owner field is cast to ExcludeActivity by RowClickListener when a switch is clicked.
     */
    public MainActivity$$ExternalSyntheticLambda0 onClick;

    public static final class VH extends RecyclerView.ViewHolder {
        public final ExcludeAppAdapter adapter;
        public final View v;
        public final LinearLayout root;
        public final ImageView icon;
        public final TextView title, pack;
        public final SwitchCompat toggle;

        public VH(ExcludeAppAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.v = view;
            this.root = this.v.findViewById(R.id.ll_app_item);
            this.icon = this.v.findViewById(R.id.ali_iv_app_icon);
            this.title = this.v.findViewById(R.id.ali_tv_app_name);
            this.pack = this.v.findViewById(R.id.ali_tv_app_package);
            this.toggle = this.v.findViewById(R.id.ali_switch_app_is_excluded);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_list_item, parent, false);
        return new VH(this, inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        VH vH = (VH) vh;
        App app = (App) apps.get(i);
        // Both the row layout and the item view start hidden, so a recycled view never keeps the
        // previous app's visibility.
        vH.root.setVisibility(View.GONE);
        vH.v.setVisibility(View.GONE);
        // Rows that don't match the search by name or package stay hidden
        if (!search.isEmpty()) {
            if (app.name.contains(search) || app.pack.contains(search)) {
                vH.root.setVisibility(View.VISIBLE);
                vH.v.setVisibility(View.VISIBLE);
            }
        } else {
            vH.root.setVisibility(View.VISIBLE);
            vH.v.setVisibility(View.VISIBLE);
        }
        vH.root.setBackgroundColor(ResultKt.getBackgroundColor(vH.root.getContext()));
        vH.title.setTextColor(ResultKt.getTextColor(vH.root.getContext()));
        vH.pack.setTextColor(ResultKt.getSecondaryTextColor(vH.root.getContext()));
        vH.icon.setImageDrawable(app.icon);
        vH.title.setText(app.name);
        vH.pack.setText(app.pack);
        vH.toggle.setChecked(app.block);
        // Mode 2 falls into RowClickListener's default branch, and passing position i lets it
        // update the same entry in apps.
        vH.toggle.setOnClickListener(new RowClickListener(vH, app, i, 2));
        vH.toggle.setChecked(app.block);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
