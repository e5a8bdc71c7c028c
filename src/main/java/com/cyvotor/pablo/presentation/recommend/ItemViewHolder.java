/*
 * Generic RecyclerView holder base: each subclass implements bind to show one item of type T, and
 * loads images through the Glide RequestManager it is given.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.RequestManager;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    protected T data;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(RequestManager requestManager, T data);
}
