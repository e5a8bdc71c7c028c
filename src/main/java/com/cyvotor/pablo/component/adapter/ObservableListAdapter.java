package com.cyvotor.pablo.component.adapter;

import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.MainVH.BaseItemVH;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a plain list. The visible count is capped by limit, so items past the limit
 * stay in the list but are never bound.
 */
public abstract class ObservableListAdapter<T> extends RecyclerView.Adapter<BaseItemVH> {

    protected List<T> items = new ArrayList<>();
    protected int limit = Integer.MAX_VALUE;

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    @Override
    public void onBindViewHolder(final BaseItemVH holder, final int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // With the default limit of Integer.MAX_VALUE this is just the list size. For example,
        // limit 4 with 10 items gives 4.
        return Math.min(limit, items.size());
    }

    /**
     * Returns the component you pass in response to {@link #setItems(List) setItems} call at the
     * specified position.
     *
     * @param position Index of item you want to retrieve
     * @return the item located at position
     */
    public T getItem(final int position) {
        return items.get(position);
    }

    /**
     * Returns the list of all items.
     *
     * @return The list of items set via {@link #setItems(List) setItems} method.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Sets the new set of items and notifies the adapter that the whole data set changed.
     *
     * @param items The new set of items.
     */
    public void setItems(final List<T> items) {
        // Keeps the caller's list object itself, so later changes to that list show through
        // getItem and getItems.
        this.items = items;
        notifyDataSetChanged();
    }
}
