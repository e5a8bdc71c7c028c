package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.l;
import com.cyvotor.pablo.presentation.BaseListAdapter;

import io.reactivex.j.b_2;

/**
 * Tag list. Each holder's select and delete clicks are forwarded into this adapter's selectClicks
 * and deleteClicks.
 */
class TagAdapter extends BaseListAdapter {

    private l glideManager;
    private b_2<RecyclerView.ViewHolder> selectClicks=b_2.b();

    public b_2<RecyclerView.ViewHolder> getSelectClicks() {
        return selectClicks;
    }

    private b_2<RecyclerView.ViewHolder> deleteClicks=b_2.b();

    public b_2<RecyclerView.ViewHolder> getDeleteClicks() {
        return deleteClicks;
    }


    public TagAdapter(l glideManager) {
        // This must be set before the adapter is attached to a RecyclerView, which rejects the
        // change once observers exist.
        setHasStableIds(true);

        this.glideManager = glideManager;
    }

    @Override
    public long getItemId(int position) {
        TagItem item = (TagItem) getItem(position);
        // TagItem keeps Object.hashCode. Two tags with the same name get different ids, and
        // replacing an item object gives its row a new id.
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TagViewHolder createHolder(ViewGroup parent, int viewType) {
        TagViewHolder holder = TagViewHolder.create(parent);
        // These are connected once at creation, because bindHolder runs again on every reuse.
        holder.getSelectClicks().c(selectClicks);
        holder.getDeleteClicks().c(deleteClicks);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TagViewHolder) holder, position);
    }

    public void bindHolder(TagViewHolder holder, int position) {
        TagItem item = (TagItem) getItem(position);
            holder.bind(glideManager, item);

    }
}
