/*
 * Base RecyclerView adapter that keeps its own list and, on replacement, asks the subclass for a
 * DiffUtil.Callback and dispatches fine-grained change events. It falls back to a full redraw when
 * the old list was empty.
 */
package com.cyvotor.pablo.presentation;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public T getItem(int position) {
        if (items == null) {
            return null;
        }

        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public void setItems(List<T> items) {
        replaceItemsWithDiff(items);
    }

    /**
     * The new list must not be null, since addAll would throw.
     */
    private void replaceItemsWithDiff(List<T> items) {
        DiffUtil.DiffResult diffResult = null;

        // a diff is only calculated against a non-empty old list
        if (ListUtils.isNotEmpty(this.items)) {
            DiffUtil.Callback diffCallback = this.calculateDiff(this.items, items);
            // The diff is computed synchronously before clear, while this.items still holds the
            // old contents the callback compares against.
            diffResult = DiffUtil.calculateDiff(diffCallback);
        }

        this.items.clear();
        this.items.addAll(items);

        if (diffResult != null) {
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Subclasses decide which items count as the same and whether their contents changed.
     */
    protected abstract DiffUtil.Callback calculateDiff(List<T> oldItems, List<T> newItems);

}
