/*
 * Adapter for the pixelation list that picks a holder type from each item's view type and funnels
 * every holder's clicks into three adapter-level subjects. Holders subscribe their click streams
 * to these subjects when they are created. A consumer therefore subscribes once to
 * getImportClicks, getItemClicks or getShareClicks and receives clicks from all holders, including
 * holders created later.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.pixelation.item.ListItem;

class PixelationListAdapter extends BaseListAdapter<ListItem, PixelationItemViewHolder> {
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> importClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> itemClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> shareClicks = io.reactivex.subjects.PublishSubject.create();

    private com.bumptech.glide.RequestManager glide;
    private GifFrameLoader gifFrameLoader;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getImportClicks() {
        return this.importClicks;
    }

    public PixelationListAdapter(com.bumptech.glide.RequestManager glide, GifFrameLoader gifFrameLoader) {
        // Stable ids must be set before any observer registers, and RecyclerView enforces this by
        // throwing, so the constructor is the place to set them.
        setHasStableIds(true);
        this.glide = glide;
        this.gifFrameLoader = gifFrameLoader;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getItemClicks() {
        return itemClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getShareClicks() {
        return this.shareClicks;
    }

    @Override
    public PixelationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 selects the import cell. Any other value builds an ItemViewHolder.
        if (viewType == 0) {
            ImportItemViewHolder importHolder = ImportItemViewHolder.create(parent, R.layout.rv_item_import);
            importHolder.getClickStream().subscribe(importClicks);
            return importHolder;
        }
        else {
            ItemViewHolder itemHolder = ItemViewHolder.create(parent, R.layout.rv_item_pixelation, gifFrameLoader);
            itemHolder.getItemClickSubject().subscribe(itemClicks);
            // An item's settings clicks feed shareClicks.
            itemHolder.getSettingClickSubject().subscribe(shareClicks);

            return itemHolder;
        }
    }

    @Override
    public void onBindViewHolder(PixelationItemViewHolder holder, int position) {
        holder.bind(glide, getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, ListItem.getItemId must give each item a distinct id that stays the
        // same across updates.
        return getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }
}
