/*
 * Lists categories paired with a background style. Holders receive the click callback and
 * RequestManager at creation, and each bind passes the whole pair so the holder can read both the
 * category and its style.
 */
package com.cyvotor.pablo.presentation.categorygroup;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PairedInfoOfCategoryIconWighBg;
import com.cyvotor.pablo.presentation.BaseListAdapter;

public class CategoryIconWithBgAdapter extends BaseListAdapter<PairedInfoOfCategoryIconWighBg, CategoryIconWithBgViewHolder> {

    ItemClickCallback<Category> listener;
    private final RequestManager requestManager;

    public CategoryIconWithBgAdapter(ItemClickCallback<Category> listener, RequestManager requestManager) {
        this.requestManager = requestManager;
        this.listener = listener;

        // stable ids
        setHasStableIds(true);
    }

    @Override
    public CategoryIconWithBgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CategoryIconWithBgViewHolder.create(parent, listener, requestManager);
    }

    @Override
    public void onBindViewHolder(CategoryIconWithBgViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the paired category's sequence number, so stable ids need every pair to
        // wrap a distinct category.
        return getItem(position).getCategory().getCategorySeq();
    }
}
