/*
 * Shows Collection objects in a RecyclerView on top of ObservableListAdapter. It builds
 * CollectionViewHolder rows that receive the two click callbacks, the Glide RequestManager and the
 * GifBitmapLoader, and it takes stable ids from each collection's sequence number.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.component.adapter.ObservableListAdapter;
import com.cyvotor.pablo.model.GifBitmapLoader;

public class CollectionAdapter extends ObservableListAdapter {

    private final RequestManager requestManager;
    private ItemClickCallback clickListener;
    ItemClickCallback<Collection> collectionListener;
    private GifBitmapLoader repository;

    public CollectionAdapter(ItemClickCallback clickListener,
                             ItemClickCallback<Collection> collectionListener,
                             RequestManager requestManager, GifBitmapLoader repository) {
        this.clickListener = clickListener;
        this.collectionListener = collectionListener;
        this.requestManager = requestManager;
        this.repository = repository;
        // With stable ids, RecyclerView matches rows across data changes by getItemId, so sequence
        // numbers must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The callback goes in the fourth argument and null in the third, which is the slot
        // CollectionTypedAdapter fills with its SelectedItemHolder callback.
        return CollectionViewHolder.create(parent, clickListener, null, collectionListener,
                requestManager, repository);
    }

    @Override
    public long getItemId(int position) {
        // The cast requires every item to be a Collection; any other type throws
        // ClassCastException.
        return ((Collection) getItem(position)).getCollectionSeq();
    }
}
