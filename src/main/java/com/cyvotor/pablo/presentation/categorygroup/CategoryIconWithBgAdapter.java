package com.cyvotor.pablo.presentation.categorygroup;

import android.view.ViewGroup;

import com.bumptech.glide.l;
import com.cyvotor.pablo.ItemClickListener;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PairedInfoOfCategoryIconWighBg;
import com.cyvotor.pablo.presentation.BaseListAdapter;

/**
 * Adapter for category tiles. Each item pairs a category with its style, and clicks report only
 * the category.
 */
public class CategoryIconWithBgAdapter extends BaseListAdapter<PairedInfoOfCategoryIconWighBg, CategoryIconWithBgViewHolder> {

    ItemClickListener<Category> listener;
    private final l requestManager;

    public CategoryIconWithBgAdapter(ItemClickListener<Category> listener, l requestManager) {
        this.requestManager = requestManager;
        this.listener = listener;

        // stable ids
        a(true);
    }

    @Override
    public CategoryIconWithBgViewHolder a(ViewGroup parent, int viewType) {
        return CategoryIconWithBgViewHolder.create(parent, listener, requestManager);
    }

    @Override
    public void a(CategoryIconWithBgViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public long b(int position) {
        // This uses only the paired category's seq, so the style has no effect on the value and
        // the category must be non-null.
        return getItem(position).getCategory().getCategorySeq();
    }
}
