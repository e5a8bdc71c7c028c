/*
 * Shows a list of pixel items, building each row's holder with the shared GIF loader and filling
 * it through the Glide request manager. Row ids come from each item's sequence number, so the list
 * can match rows across updates.
 */
package com.cyvotor.pablo.presentation.store;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.BaseListAdapter;

/**
 * Stable ids rely on getItemSeq being unique within the current list, because two items with the
 * same sequence would share one id.
 */
public class PixelItemAdapter extends BaseListAdapter<PixelItem, PixelItemViewHolder> {

    private RequestManager requestManager;
    private GifBitmapLoader imageLoader;

    public PixelItemAdapter(RequestManager requestManager, GifBitmapLoader imageLoader) {
        super();
        this.requestManager = requestManager;
        this.imageLoader = imageLoader;
        // Turned on here so getItemId below is used to match rows when items change.
        setHasStableIds(true);
    }

    @Override
    public PixelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loader goes to each new holder once when it is created, while the request manager
        // goes to every bind.
        return PixelItemViewHolder.create(parent, imageLoader);
    }

    @Override
    public void onBindViewHolder(PixelItemViewHolder holder, int position) {
        holder.bind(requestManager, getItem(position));
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemSeq();
    }
}
