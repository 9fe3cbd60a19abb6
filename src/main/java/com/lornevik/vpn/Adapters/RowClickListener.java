/*
 * Handles clicks for both adapters and chooses the behavior by classId. Operator cells toggle
 * their Operator, report it and rebind their pair. The app switch copies its checked state into
 * the App, the adapter's list entry, the owning ExcludeActivity's blocked list and its apps list,
 * and then saves.
 */
package com.lornevik.vpn.Adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.vpn.ExcludeActivity;
import com.lornevik.vpn.Models.App;
import com.lornevik.vpn.Models.Operator;

public final class RowClickListener implements View.OnClickListener {

    public RowClickListener(RecyclerView.ViewHolder vh, Object obj, int i, int classId) {
        this.classId = classId;
        this.holder = vh;
        this.item = obj;
        this.position = i;
    }

    // 0 and 1: left and right operator cell; anything else: an app's exclude switch
    private final int classId;
    private final RecyclerView.ViewHolder holder;
    private final Object item;   // Operator for the operator cells, App for the exclude switch
    private final int position;

    @Override
    public void onClick(View view) {

        switch (this.classId) {
            case 0: {
                OperatorAdapter.VH vh = (OperatorAdapter.VH) holder;
                Operator op = (Operator) item;

                // Flipped before calling onClick so the listener sees the new state, and before
                // bind so the icon and colors match it.
                op.selected = !op.selected;
                vh.adapter.onClick.onClick(op);
                vh.bind(position);
                break;
            }
            case 1: {
                OperatorAdapter.VH vh = (OperatorAdapter.VH) holder;
                Operator op = (Operator) item;

                op.selected = !op.selected;
                vh.adapter.onClick.onClick(op);
                vh.bind(position);
                break;
            }
            default: {
                ExcludeAppAdapter.VH vh = (ExcludeAppAdapter.VH) this.holder;
                App app = (App) this.item;

                // The switch has already changed its checked state when the click arrives, so
                // isChecked returns the new value.
                app.block = vh.toggle.isChecked();
                ((App) vh.adapter.apps.get(position)).block = vh.toggle.isChecked();
                ExcludeActivity activity = (ExcludeActivity) vh.adapter.onClick.owner;

                // blockedAppArray is keyed by package name, not by the App object.
                if (app.block)
                    activity.blockedAppArray.add(app.pack);
                else
                    activity.blockedAppArray.remove(app.pack);
                // Only the first entry in activity.apps with the same package is updated, because
                // the loop stops there.
                for (int i = 0; i < activity.apps.size(); i++) {
                    if (((App) activity.apps.get(i)).pack.equals(app.pack)) {
                        ((App) activity.apps.get(i)).block = vh.toggle.isChecked();
                        break;
                    }
                }
                // Saved on every toggle, after the blocked list and apps have both been updated.
                activity.saveBlocks();
                break;
            }
        }

    }
}
