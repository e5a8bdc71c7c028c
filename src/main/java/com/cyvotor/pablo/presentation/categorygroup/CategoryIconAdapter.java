package com.cyvotor.pablo.presentation.categorygroup;

import android.view.ViewGroup;

import com.bumptech.glide.l;
import com.cyvotor.pablo.ItemClickListener;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.presentation.BaseListAdapter;

/**
 * Adapter for round category icons. Every holder shares the same request manager and click
 * listener.
 */
public class CategoryIconAdapter extends BaseListAdapter<Category, CategoryIconViewHolder> {

    l requestManager;
    ItemClickListener<Category> listener;

    public CategoryIconAdapter(l requestManager, ItemClickListener<Category> listener) {
        this.requestManager = requestManager;
        this.listener = listener;

        // stable ids
        a(true);
    }

    @Override
    public CategoryIconViewHolder a(ViewGroup parent, int viewType) {
        return CategoryIconViewHolder.create(parent, requestManager, listener);
    }

    @Override
    public void a(CategoryIconViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public long b(int position) {
        // Each position maps to the category's seq, so two categories with equal seq give equal
        // values.
        return getItem(position).getCategorySeq();
    }
}
