/*
 * Shows PixelItem artworks in a RecyclerView, building each row as a PixelArtworkViewHolder from
 * the shared click callback, Glide manager and GIF loader. setItemsWithColumns stores the given
 * list reference directly, records a column count and refreshes every row.
 */
package com.cyvotor.pablo.component.adapter;

import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelArtworkViewHolder;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.ListUtils;

import java.util.List;

public class PixelItemAdapter extends ObservableListAdapter<PixelItem> {

    protected ItemClickCallback listener;
    protected com.bumptech.glide.RequestManager glideManager;
    protected GifBitmapLoader gifBitmapLoader;
    protected int columns;

    @Override
    public BaseItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PixelItemAdapter(ItemClickCallback listener, com.bumptech.glide.RequestManager glideManager, GifBitmapLoader gifBitmapLoader) {
        this.listener = listener;
        this.glideManager = glideManager;
        this.gifBitmapLoader = gifBitmapLoader;
        // Stable ids let RecyclerView keep row views matched to items across full refreshes.
        setHasStableIds(true);
    }

    public void setItemsWithColumns(final List<PixelItem> items, int columns) {
        this.columns = columns;
        this.items = items;
        notifyDataSetChanged();
    }

    public BaseItemVH<PixelItem> createHolder(ViewGroup parent, int viewType) {
        return new PixelArtworkViewHolder(parent, listener, glideManager, gifBitmapLoader);
    }

    @Override
    public long getItemId(int position) {
        if (ListUtils.isEmpty(items)) {
            return -1;
        }
        // The row id is the hash of the item's id, so items with equal ids get equal row ids; an
        // empty list gives -1.
        return getItem(position).getItemId().hashCode();
    }
}
