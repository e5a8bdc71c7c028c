/*
 * Shows products together with their pixels, one holder per row. Holders get the GIF loader when
 * they are created and the Glide request manager on each bind. Row ids are the product's sequence
 * number.
 */
package com.cyvotor.pablo.presentation.store;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.presentation.BaseListAdapter;

/**
 * Visible only inside this package, where StoreFragment creates it and reads items back by
 * position on click.
 */
class ProductAdapter extends BaseListAdapter<ProductWithPixels, ProductViewHolder> {
    private RequestManager requestManager;
    private GifBitmapLoader imageLoader;

    ProductAdapter(RequestManager requestManager, GifBitmapLoader imageLoader) {
        super();
        // Needs getItemId to give each row its own value, so product sequence numbers must not
        // repeat in one list.
        setHasStableIds(true);
        this.requestManager = requestManager;
        this.imageLoader = imageLoader;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ProductViewHolder.create(parent, imageLoader);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        ProductWithPixels item = getItem(position);
        holder.bind(requestManager, item);
    }

    @Override
    public long getItemId(int position) {
        // The wrapped product is read on every call, so a list entry without a product would fail
        // here.
        return getItem(position).getProduct().getProductSeq();
    }
}
