package com.cyvotor.pablo.component.adapter;

import android.support.v7.g.c;
import android.view.ViewGroup;

import com.g.a.a.g.b_2;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.GifPixelItemViewHolder;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PixelItemDiffUtils;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ConcurrentModificationException;
import java.util.List;

public class PixelRowAdapter extends ObservableListAdapter<PixelItem> {

    protected ItemClickCallback listener;
    protected com.bumptech.glide.l glideManager;
    protected GifBitmapLoader dataSource;

    @Override
    public MainVH.BaseItemVH a(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PixelRowAdapter(ItemClickCallback listener, com.bumptech.glide.l glideManager, GifBitmapLoader dataSource) {
        this.listener = listener;
        this.glideManager = glideManager;
        this.dataSource = dataSource;
        a(true);
    }

    @Override
    public void setItems(List<PixelItem> items) {

        b_2.a("blinkProblem", "just Adapter");

        // A ConcurrentModificationException during the replace is caught, and the call returns
        // with no further action.
        try {
            replaceItems(items);
        }
        catch (ConcurrentModificationException e) {
        }
    }

    public GifPixelItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GifPixelItemViewHolder(parent, listener, glideManager, dataSource, R.layout.rv_pixelitem_in_horizontal_category_rounded10);
    }

    @Override
    public long b(int position) {
        // An item stored as null gets -1. Otherwise the hash of its id is the stable id, so ids
        // with equal hashes collide.
        if (getItem(position) == null) {
            return -1;
        }
        return getItem(position).getId().hashCode();
    }

    private void replaceItems(final List<PixelItem> list) {
        // The diff is computed against the current contents before they are cleared. A first fill
        // into an empty list takes the full refresh instead.
        c.b_2 diffResult =
                ListUtils.isNotEmpty(items) ? c.a(PixelItemDiffUtils.createDiffCallback(items, list)) : null;
        // The argument must not be the adapter's own list, since clearing it first would leave
        // nothing to copy back.
        items.clear();
        items.addAll(list);

        if (diffResult != null) {
            diffResult.a(this);
        } else {
            d();
        }

    }
}
