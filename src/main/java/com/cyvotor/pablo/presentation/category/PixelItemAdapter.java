/*
 * Feeds pixel items into a RecyclerView: holders are built once from the values given at
 * construction, and each bind passes the shared RequestManager along with the item and its
 * position. setItems replaces the inherited items list through updateList. updateList diffs the
 * old contents against the new ones so only the affected rows are notified, and falls back to a
 * full refresh when there was nothing to compare. Row ids come from each item's sequence number,
 * which stable ids depend on.
 */
package com.cyvotor.pablo.presentation.category;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PixelItemDiffUtils;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for pixel items. It passes gifBitmapLoader, listener and mode unchanged to every view holder it
 * creates.
 */
class PixelItemAdapter extends BaseListAdapter<PixelItem, PixelItemViewHolder> {

    /**
     * Glide request manager handed to holders at bind time rather than at creation, so every row
     * loads through this one manager.
     */
    private RequestManager requestManager;
    private GifBitmapLoader gifBitmapLoader;
    private ItemClickCallback<PixelItem> listener;
    private int mode;

    PixelItemAdapter(RequestManager requestManager, GifBitmapLoader gifBitmapLoader, ItemClickCallback<PixelItem> listener, int mode) {
        this.listener = listener;
        this.requestManager = requestManager;
        this.gifBitmapLoader = gifBitmapLoader;
        this.mode = mode;
        // stable ids
        setHasStableIds(true);
    }

    @Override
    public PixelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PixelItemViewHolder.create(parent, gifBitmapLoader, listener, mode);
    }

    @Override
    public void onBindViewHolder(PixelItemViewHolder holder, int position) {
        holder.bind(requestManager, getItem(position), position);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, itemSeq must differ for each item in the list, since RecyclerView
        // matches rows across updates by this value.
        return getItem(position).getItemSeq();
    }

    @Override public void setItems(List<PixelItem> items) {
        com.tencent.mm.opensdk.utils.Log.d("blinkProblem","just Adapter");
        updateList(items);
    }

    /**
     * Replaces the items, dispatching a diff when there were items before.
     *
     * @param newList The new items.
     */
    private void updateList(List<PixelItem> newList) {
        android.support.v7.util.DiffUtil.DiffResult diffResult = null;

        // The diff has to be computed before items is cleared, because the callback compares the
        // old contents against newList and there would be nothing left to compare afterwards.
        if (ListUtils.isNotEmpty(items)) {
            diffResult = android.support.v7.util.DiffUtil.calculateDiff(PixelItemDiffUtils.createDiffCallback(items, newList));
        } else {
            items = new ArrayList<>();
        }

        // Contents are copied into the adapter's own list, so later changes to the caller's
        // newList do not reach the adapter.
        items.clear();
        items.addAll(newList);

        if (diffResult != null) {
            // dispatch the diff updates to this adapter
            diffResult.dispatchUpdatesTo(this);
        } else {
            // full refresh
            notifyDataSetChanged();
        }
    }
}
