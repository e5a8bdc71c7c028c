/*
 * Base RecyclerView adapter over a plain list that subclasses bind; setItems swaps the list and
 * redraws every row, and reads tolerate a null list.
 */
package com.cyvotor.pablo.presentation;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    public List<T> items = Collections.emptyList();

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

        // A position outside 0..size-1 yields null rather than an exception.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public void setItems(List<T> items) {
        // The caller's list is stored by reference, so later edits to it reach the adapter without
        // any notification.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }
}
