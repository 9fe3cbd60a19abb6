/*
 * Lays out the operators list two per row in row_operator views. Each cell shows a name and a
 * check or circle icon, with a selected or unselected color. Only even positions draw anything:
 * bind at position i fills the left cell from i and the right cell from i+1, while odd positions
 * leave both cells hidden. Clicking a cell goes through RowClickListener, which flips the
 * operator's selected flag, reports it to onClick and rebinds the even position so that both cells
 * redraw.
 */
package com.lornevik.vpn.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.FontAwesome;
import com.lornevik.vpn.Models.Operator;
import com.lornevik.vpn.R;
import com.lornevik.vpn.OperatorClickListener;
import com.lornevik.vpn.views.TextViewBold;

import java.util.List;

public final class OperatorAdapter extends RecyclerView.Adapter {

    /**
     * Holds Operator objects; its size is the item count, so each pair takes one drawn row and one
     * row with both cells hidden.
     */
    public List operators;
    /**
     * Receives each toggled Operator after its selected flag has already flipped.
     */
    public OperatorClickListener onClick;

    public static final class VH extends RecyclerView.ViewHolder {
        public final OperatorAdapter adapter;
        public final LinearLayout left_root;
        public final FontAwesome left_fa;
        public final TextViewBold left_tv;
        public final LinearLayout right_root;
        public final FontAwesome right_fa;
        public final TextViewBold right_tv;

        public VH(OperatorAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.left_root = view.findViewById(R.id.op_left);
            this.left_fa = view.findViewById(R.id.op_left_fa_ic);
            this.left_tv = view.findViewById(R.id.op_left_tv_text);
            this.right_root = view.findViewById(R.id.op_right);
            this.right_fa = view.findViewById(R.id.op_right_fa_ic);
            this.right_tv = view.findViewById(R.id.op_right_tv_text);
        }

        // Each even position fills a row with two operators: this one and the next
        public final void bind(int i) {
            Operator operator = (Operator) this.adapter.operators.get(i);
            List operators = this.adapter.operators;
            // The last operator of an odd-length list has no partner, so operator2 is null; for
            // example, with 5 operators, position 4 leaves it null.
            Operator operator2 = operators.size() > i + 1 ? (Operator) operators.get(i + 1) : null;
            // Reset before the parity check so that an odd position, whose operator was drawn by
            // the row before, shows neither cell even in a recycled view.
            this.left_root.setVisibility(View.GONE);
            this.right_root.setVisibility(View.GONE);
            if (i % 2 == 0) {
                // 2dp converted to pixels for the current density; at density 3.0 this gives 6
                // pixels on every side.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, this.left_root.getContext().getResources().getDisplayMetrics());
                LinearLayout.LayoutParams param_left = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4F);
                param_left.setMargins(margin, margin, margin, margin);
                LinearLayout.LayoutParams param_right = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6F);
                param_right.setMargins(margin, margin, margin, margin);
                // Widths alternate by pair: positions 0, 4 and 8 get a 0.4 left and a 0.6 right
                // cell, while positions 2, 6 and 10 get the reverse, giving a staggered layout.
                if ((i % 4) == 0) {
                    this.left_root.setLayoutParams(param_left);
                    this.right_root.setLayoutParams(param_right);
                } else {
                    this.left_root.setLayoutParams(param_right);
                    this.right_root.setLayoutParams(param_left);
                }
                this.left_root.setVisibility(View.VISIBLE);
                // Unselected default; a selected cell takes R.color.gojeyi instead, and an
                // unselected one takes #151515 when the darkmode preference is on.
                int backgroundColor = Color.parseColor("#EEEEEE");
                this.left_tv.setText(operator.name);
                if (operator.selected) {
                    this.left_fa.setText(R.string.fa_check);
                    this.left_tv.setTextColor(Color.WHITE);
                    backgroundColor = this.left_root.getContext().getResources().getColor(R.color.gojeyi);
                } else {
                    this.left_fa.setText(R.string.fa_circle);
                    this.left_tv.setTextColor(Color.parseColor("#9a9a9a"));
                    // Read from the darkmode SharedPreferences file on each bind, so a change to
                    // the preference shows up at the next rebind.
                    if (this.left_root.getContext().getSharedPreferences("darkmode", Context.MODE_PRIVATE)
                            .getBoolean("darkmode", false))
                        backgroundColor = Color.parseColor("#151515");
                }
                this.left_root.setBackgroundColor(backgroundColor);

                if (operator2 != null) {
                    this.right_root.setVisibility(View.VISIBLE);
                    backgroundColor = Color.parseColor("#EEEEEE");
                    this.right_tv.setText(operator2.name);
                    if (operator2.selected) {
                        this.right_fa.setText(R.string.fa_check);
                        this.right_tv.setTextColor(Color.WHITE);
                        backgroundColor = this.right_root.getContext().getResources().getColor(R.color.gojeyi);
                    } else {
                        this.right_fa.setText(R.string.fa_circle);
                        this.right_tv.setTextColor(Color.parseColor("#9a9a9a"));
                        if (this.right_root.getContext().getSharedPreferences("darkmode", Context.MODE_PRIVATE)
                                .getBoolean("darkmode", false))
                            backgroundColor = Color.parseColor("#151515");
                    }
                    this.right_root.setBackgroundColor(backgroundColor);
                } else {
                    // INVISIBLE rather than GONE keeps the right cell's weight, so a lone last
                    // operator keeps its narrow or wide width instead of stretching across the
                    // row.
                    this.right_root.setVisibility(View.INVISIBLE);
                }
                // Both listeners carry the even position i, not i+1, so a click on either cell
                // rebinds the whole pair.
                this.left_root.setOnClickListener(new RowClickListener(this, operator, i, 0));
                if (operator2 != null)
                    this.right_root.setOnClickListener(new RowClickListener(this, operator2, i, 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return operators.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_operator, parent, false);
        return new VH(this, inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((VH) viewHolder).bind(i);
    }
}
