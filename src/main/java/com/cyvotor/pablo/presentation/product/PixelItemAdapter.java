/*
 * Turns a list of PixelItem into RecyclerView rows. Each holder is built with the shared
 * GifBitmapLoader, bound per position with the shared Glide RequestManager, and identified by the
 * item's sequence number.
 */
package com.cyvotor.pablo.presentation.product;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.BaseListAdapter;

class PixelItemAdapter extends BaseListAdapter<PixelItem, PixelItemViewHolder> {

    private RequestManager requestManager;
    private GifBitmapLoader gifLoader;

    PixelItemAdapter(RequestManager requestManager, GifBitmapLoader gifLoader) {
        this.requestManager = requestManager;
        this.gifLoader = gifLoader;
        // RecyclerView will not change stable-id mode once observers are registered, so the mode
        // is set here, before the adapter can be attached.
        setHasStableIds(true);
    }

    @Override
    public PixelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PixelItemViewHolder.create(parent, gifLoader);
    }

    @Override
    public void onBindViewHolder(PixelItemViewHolder holder, int position) {
        holder.bind(requestManager, getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are only reliable if no two items in the list share an itemSeq.
        return getItem(position).getItemSeq();
    }
}
