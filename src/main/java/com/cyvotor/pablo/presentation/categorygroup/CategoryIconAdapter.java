/*
 * Shows categories as icon rows. Each holder is created with the shared RequestManager and click
 * callback, and binding passes only the category at that position.
 */
package com.cyvotor.pablo.presentation.categorygroup;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.presentation.BaseListAdapter;

public class CategoryIconAdapter extends BaseListAdapter<Category, CategoryIconViewHolder> {

    RequestManager requestManager;
    ItemClickCallback<Category> listener;

    public CategoryIconAdapter(RequestManager requestManager, ItemClickCallback<Category> listener) {
        this.requestManager = requestManager;
        this.listener = listener;

        // stable ids
        setHasStableIds(true);
    }

    @Override
    public CategoryIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CategoryIconViewHolder.create(parent, requestManager, listener);
    }

    @Override
    public void onBindViewHolder(CategoryIconViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // Category sequence numbers serve as stable ids, so each must be unique within the list
        // for RecyclerView to track rows correctly.
        return getItem(position).getCategorySeq();
    }
}
