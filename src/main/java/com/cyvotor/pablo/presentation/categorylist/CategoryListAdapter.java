/*
 * RecyclerView adapter for Category items. It creates a single view-holder type, binds each item
 * with the injected Glide request manager, and reports categorySeq as the stable item id.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.presentation.BaseListAdapter;

class CategoryListAdapter extends BaseListAdapter {
    private RequestManager glide;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((CategoryListViewHolder) viewHolder, i);
    }

    CategoryListAdapter(RequestManager glide) {
        this.glide = glide;
        // Stable ids let RecyclerView keep holders matched to items across setItems calls, which
        // depends on categorySeq being unique within the list.
        setHasStableIds(true);
    }

    /**
     * viewType is ignored because there is only one row layout.
     */
    public CategoryListViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        return CategoryListViewHolder.create(viewGroup);
    }

    public void bindViewHolder(CategoryListViewHolder viewHolder, int i) {
        viewHolder.bind(glide, (Category) getItem(i));
    }

    @Override
    public long getItemId(int position) {
        Category category = (Category) getItem(position);
        return category.getCategorySeq();
    }
}
