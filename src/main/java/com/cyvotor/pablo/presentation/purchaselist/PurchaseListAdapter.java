/*
 * Feeds the list of purchased products to the RecyclerView. Each row gets a
 * PurchaseProductViewHolder, bound with the shared Glide RequestManager and the item at its
 * position.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.presentation.BaseListAdapter;

class PurchaseListAdapter extends BaseListAdapter<ProductWithPixels, PurchaseProductViewHolder> {

    private RequestManager requestManager;

    PurchaseListAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
        // Stable ids let RecyclerView keep rows matched across new item lists; getItemId supplies
        // them from each product's sequence number.
        setHasStableIds(true);
    }

    @Override
    public PurchaseProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PurchaseProductViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(PurchaseProductViewHolder holder, int position) {
        ProductWithPixels product = getItem(position);
        holder.bind(requestManager, product);
    }

    @Override
    public long getItemId(int position) {
        ProductWithPixels product = getItem(position);
        // Product sequence numbers must be unique within the list for the stable ids to hold.
        return product.getProduct().getProductSeq();
    }
}
