package com.cyvotor.pablo.presentation.categorylist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.l;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.presentation.BaseListAdapter;

/**
 * Row ids come from categorySeq, so seq values must be unique within a list.
 */
class CategoryListAdapter extends BaseListAdapter {
    private l glide;

    @Override
    public RecyclerView.w a(ViewGroup viewGroup, int i) {
        // The view type is ignored because there is only one row layout.
        return createViewHolder(viewGroup, i);
    }

    @Override
    public void a(RecyclerView.w viewHolder, int i) {
        bindViewHolder((CategoryListViewHolder) viewHolder, i);
    }

    CategoryListAdapter(l glide) {
        this.glide = glide;
        a(true);
    }

    public CategoryListViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return CategoryListViewHolder.create(viewGroup);
    }

    public void bindViewHolder(CategoryListViewHolder viewHolder, int i) {
        viewHolder.bind(glide, (Category) getItem(i));
    }

    @Override
    public long b(int position) {
        Category category = (Category) getItem(position);
        return category.getCategorySeq();
    }
}
