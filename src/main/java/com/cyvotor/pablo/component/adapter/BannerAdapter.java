/*
 * Shows banners in a RecyclerView, building one BannerVH per row from the shared Glide manager and
 * click callback. setItems is redirected to a DiffUtil-based replacement instead of the base
 * class's reference swap, and stable row ids come from each banner's sequence number.
 */
package com.cyvotor.pablo.component.adapter;

import android.support.v7.util.DiffUtil;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.model.BannerDiffCallback;
import com.cyvotor.pablo.model.BannerVH;
import com.cyvotor.pablo.util.ListUtils;

import java.util.List;

public class BannerAdapter extends ObservableListAdapter<Banner> {

    private ItemClickCallback<Banner> listener;
    private com.bumptech.glide.RequestManager glideManager;

    @Override
    public BaseItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public BannerAdapter(final ItemClickCallback<Banner> listener, final com.bumptech.glide.RequestManager glideManager) {
        this.listener = listener;
        this.glideManager = glideManager;
        // Stable ids let RecyclerView match rows across updates through getItemId.
        setHasStableIds(true);
    }

    public BaseItemVH<Banner> createBannerHolder(ViewGroup parent, int viewType) {
        return new BannerVH(parent, glideManager, listener);
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 when no banners are held; otherwise position must lie within items.
        return ListUtils.isEmpty(items) ? -1 : items.get(position).getBannerSeq();
    }

    private void replaceItems(final List<Banner> list) {
        // The diff has to be computed while items still holds the old banners. When nothing is
        // shown yet, the diff is skipped and a full refresh is sent instead.
        DiffUtil.DiffResult diffResult =
                ListUtils.isNotEmpty(items) ? DiffUtil.calculateDiff(new BannerDiffCallback(items, list)) : null;
        items.clear();
        items.addAll(list);

        if (diffResult != null) {
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List list) {
        replaceItems(list);
    }

}
