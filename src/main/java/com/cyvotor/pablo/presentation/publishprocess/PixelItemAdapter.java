/*
 * Shows PixelItem entries in a RecyclerView with a single view type. It funnels clicks from every
 * row holder into one adapter-level subject that callers subscribe to. Images are loaded through
 * the Glide RequestManager passed in at construction.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.BaseListAdapter;

import io.reactivex.subjects.PublishSubject;

class PixelItemAdapter extends BaseListAdapter {

    private RequestManager glideManager;
    /**
     * One subject for the whole adapter; each new holder's click stream is subscribed into it, so
     * observers see the clicked holder from any row.
     */
    private PublishSubject<RecyclerView.ViewHolder> clickSubject=PublishSubject.create();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PixelItemViewHolder) holder, position);
    }

    public PublishSubject<RecyclerView.ViewHolder> getClickSubject() {
        return clickSubject;
    }


    public PixelItemAdapter(RequestManager glideManager) {
        // Stable ids must be switched on before the adapter is attached to a RecyclerView, which
        // is why it is done in the constructor.
        setHasStableIds(true);

        this.glideManager = glideManager;
    }

    @Override
    public long getItemId(int position) {
        PixelItem item = (PixelItem) getItem(position);
        // The int hash of the item's own id is widened to long. Rows keep the same id across list
        // updates as long as getItemId() returns an equal value.
        return item.getItemId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A single layout is used for all rows, so onBindViewHolder can always cast to
        // PixelItemViewHolder.
        return 0;
    }


    public PixelItemViewHolder createHolder(ViewGroup parent, int viewType) {
        PixelItemViewHolder holder = PixelItemViewHolder.create(parent);
        // Holder clicks are forwarded for the holder's lifetime. Subscribing the subject directly
        // also passes on any completion or error from the holder's stream.
        holder.getClicks().subscribe(clickSubject);
        return holder;
    }

    public void bindHolder(PixelItemViewHolder holder, int position) {
        PixelItem item = (PixelItem) getItem(position);
        holder.bind(glideManager, item);
    }
}
