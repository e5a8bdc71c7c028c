/*
 * Shows PixelItems in a horizontal row using GifPixelItemViewHolder with a rounded layout, and
 * replaces its list through DiffUtil instead of the base class's reference swap. setItems copies
 * the incoming list, diffs it against the current items, refills items and dispatches the changes.
 * Stable row ids come from each item's id hash.
 */
package com.cyvotor.pablo.component.adapter;

import android.support.v7.util.DiffUtil;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.GifPixelItemViewHolder;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PixelItemDiffUtils;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class PixelRowAdapter extends ObservableListAdapter<PixelItem> {

    protected ItemClickCallback listener;
    protected com.bumptech.glide.RequestManager glideManager;
    protected GifBitmapLoader gifBitmapLoader;

    @Override
    public BaseItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PixelRowAdapter(ItemClickCallback listener, com.bumptech.glide.RequestManager glideManager, GifBitmapLoader gifBitmapLoader) {
        this.listener = listener;
        this.glideManager = glideManager;
        this.gifBitmapLoader = gifBitmapLoader;
        setHasStableIds(true);
    }

    @Override
    public void setItems(List<PixelItem> items) {

        Log.d("blinkProblem", "just Adapter");

        // A ConcurrentModificationException thrown during the replacement is caught and not
        // rethrown, so the call simply returns.
        try {
            replaceItems(items);
        }
        catch (ConcurrentModificationException e) {
        }
    }

    public GifPixelItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GifPixelItemViewHolder(parent, listener, glideManager, gifBitmapLoader, R.layout.rv_pixelitem_in_horizontal_category_rounded10);
    }

    @Override
    public long getItemId(int position) {
        // getItem does no bounds check here; only a null entry yields -1.
        if (getItem(position) == null) {
            return -1;
        }
        return getItem(position).getItemId().hashCode();
    }

    private void replaceItems(final List<PixelItem> source) {
        final List<PixelItem> list = new ArrayList<>(source);
        // The diff must be computed before items is cleared, because the callback compares against
        // that list. When the adapter is empty, the diff is skipped and a full refresh is sent
        // instead.
        DiffUtil.DiffResult diffResult =
                ListUtils.isNotEmpty(items) ? DiffUtil.calculateDiff(PixelItemDiffUtils.createDiffCallback(items, list)) : null;
        // The argument was copied first, so clearing the adapter's own list still leaves the
        // copy to fill back from.
        items.clear();
        items.addAll(list);

        if (diffResult != null) {
            // Dispatching only after items holds the new contents means RecyclerView reads the
            // updated data when it rebinds the changed rows.
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }

    }
}
