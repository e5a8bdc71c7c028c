/*
 * Shows tags with TagViewHolder like TagAdapter, but unselected tags are left invisible rather
 * than styled. Select and delete clicks from all holders feed two adapter-wide subjects, though
 * only the select one has a getter in this class.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.presentation.BaseListAdapter;

import io.reactivex.subjects.PublishSubject;

class TagVisibilityAdapter extends BaseListAdapter {

    private RequestManager glideManager;
    private PublishSubject<RecyclerView.ViewHolder> selectClicks=PublishSubject.create();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TagViewHolder) holder, position);
    }

    /**
     * Receives every holder's delete clicks in createHolder.
     */
    private PublishSubject<RecyclerView.ViewHolder> deleteClicks=PublishSubject.create();


    public TagVisibilityAdapter(RequestManager glideManager) {
        setHasStableIds(true);

        this.glideManager = glideManager;
    }

    @Override
    public long getItemId(int position) {
        TagItem item = (TagItem) getItem(position);
        // The id is the TagItem's identity hash, so it stays stable only while the same item
        // object remains in the list.
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public TagViewHolder createHolder(ViewGroup parent, int viewType) {
        TagViewHolder holder = TagViewHolder.create(parent);
        // Same forwarding as in TagAdapter: each holder's streams are subscribed into the
        // adapter's subjects for the holder's lifetime.
        holder.getSelectClicks().subscribe(selectClicks);
        holder.getDeleteClicks().subscribe(deleteClicks);
        return holder;
    }

    // Unselected tags keep their place in the list but are hidden.
    public void bindHolder(TagViewHolder holder, int position) {
        TagItem item = (TagItem) getItem(position);
        // Visibility is set in both branches because holders are reused; a holder last hidden
        // would otherwise stay hidden for a selected tag. INVISIBLE, unlike GONE, still takes up
        // layout space.
        if(item.selected) {
            holder.bind(glideManager, (TagItem) getItem(position));
            holder.itemView.setVisibility(View.VISIBLE);
        }
        else{
            holder.bind(glideManager, (TagItem) getItem(position));
            holder.itemView.setVisibility(View.INVISIBLE);
        }

    }

}
