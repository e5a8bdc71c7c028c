/*
 * Lists TagItem rows with TagViewHolder, using one view type. It merges every holder's select and
 * delete clicks into two adapter-wide subjects. Observers of getSelectClicks or getDeleteClicks
 * receive the holder that was tapped, and can read its adapter position to find the tag.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.presentation.BaseListAdapter;

import io.reactivex.subjects.PublishSubject;

class TagAdapter extends BaseListAdapter {

    private RequestManager glideManager;
    /**
     * Shared by all holders; createHolder subscribes each holder's select stream into it.
     */
    private PublishSubject<RecyclerView.ViewHolder> selectClicks=PublishSubject.create();

    public PublishSubject<RecyclerView.ViewHolder> getSelectClicks() {
        return selectClicks;
    }

    private PublishSubject<RecyclerView.ViewHolder> deleteClicks=PublishSubject.create();

    public PublishSubject<RecyclerView.ViewHolder> getDeleteClicks() {
        return deleteClicks;
    }


    public TagAdapter(RequestManager glideManager) {
        setHasStableIds(true);

        this.glideManager = glideManager;
    }

    @Override
    public long getItemId(int position) {
        TagItem item = (TagItem) getItem(position);
        // TagItem does not override hashCode, so the id follows object identity. Replacing an item
        // with a new object that has the same name and flag gives the row a new id.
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
        // Each holder forwards select and delete clicks separately, so the two subjects never mix
        // events.
        holder.getSelectClicks().subscribe(selectClicks);
        holder.getDeleteClicks().subscribe(deleteClicks);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TagViewHolder) holder, position);
    }

    public void bindHolder(TagViewHolder holder, int position) {
        // Rebinds all visuals on every call, which is needed because holders are recycled between
        // items.
        TagItem item = (TagItem) getItem(position);
            holder.bind(glideManager, item);

    }
}
