/*
 * Displays Collection items in a RecyclerView through BaseListAdapter, creating
 * CollectionViewHolder rows and binding each one with its item and position. Every row reports the
 * single view type given at construction, and stable ids come from collection sequence numbers.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.presentation.BaseListAdapter;

public class CollectionTypedAdapter extends BaseListAdapter<Collection, CollectionViewHolder> {

    private final ItemClickCallback itemClickListener;
    private final RequestManager requestManager;
    private final int viewType;
    private ItemClickCallback<SelectedItemHolder> collectionListener;
    private GifBitmapLoader repository;

    CollectionTypedAdapter(ItemClickCallback<SelectedItemHolder> collectionListener,
                           ItemClickCallback itemClickListener,
                           RequestManager requestManager, int viewType, GifBitmapLoader repository) {
        // setHasStableIds throws once the adapter has observers, so it is called first, before the
        // adapter can be attached.
        setHasStableIds(true);
        this.requestManager = requestManager;
        this.collectionListener = collectionListener;
        this.itemClickListener = itemClickListener;
        this.viewType = viewType;
        this.repository = repository;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null goes in the second argument, which CollectionAdapter uses for its plain
        // callback; the SelectedItemHolder callback goes third and the item click callback fourth.
        return CollectionViewHolder.create(
                parent, null, collectionListener, itemClickListener, requestManager, repository);
    }


    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        holder.bind((Collection) getItem(position), position);
    }

    @Override
    public long getItemId(int position) {
        return ((Collection) getItem(position)).getCollectionSeq();
    }

    @Override
    public int getItemViewType(int position) {
        // The same constructor value is returned for every position, so RecyclerView treats every
        // row as one type and recycles holders freely between them.
        return viewType;
    }
}
