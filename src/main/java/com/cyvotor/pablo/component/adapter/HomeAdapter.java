package com.cyvotor.pablo.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.ImageInJustImageItemsVH;
import com.cyvotor.pablo.model.ImageInRecommendedImageItemsVH;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.model.WeeklyBestItemsSectionViewData;
import com.cyvotor.pablo.viewmodel.HomeSectionMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list adapter. View holders and item types both come from a HomeSectionMapper built from the
 * same callbacks.
 */
public class HomeAdapter extends ObservableListAdapter {
    ItemClickCallback<Banner> banners;
    ItemClickCallback<SubscriptionMainBanner> subscriptionBanners;

    ItemClickCallback<PixelItem> pixelItems;
    ItemClickCallback<SelectedItemHolder> bannerItems;
    ItemClickCallback<Category> recommendedItems;
    ItemClickCallback<Category> justImageItems;
    ItemClickCallback<Collection> collections;
    ItemClickCallback<View> headerViews;
    ItemClickCallback<WeeklyBestItemsSectionViewData> subscriptionItems;
    ItemClickCallback<View> footerViews;
    ItemClickCallback<ArrayList<PixelItem>> pixelItemLists;
    GifBitmapLoader gifBitmapLoader;
    com.bumptech.glide.l glideRequests;
    android.support.v4.app.m fragmentManager;

    HomeSectionMapper viewModel;

    @Override
    public RecyclerView.w a(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.w holder) {
        a((MainVH.BaseItemVH) holder);
    }

    public HomeAdapter(ItemClickCallback<Banner> banners,
                       ItemClickCallback<SubscriptionMainBanner> subscriptionBanners,
                       ItemClickCallback<PixelItem> pixelItems,
                       ItemClickCallback<SelectedItemHolder> bannerItems,
                       ItemClickCallback<Category> recommendedItems,
                       ItemClickCallback<Category> justImageItems,
                       ItemClickCallback<Collection> collections, ItemClickCallback<View> headerViews,
                       ItemClickCallback<WeeklyBestItemsSectionViewData> subscriptionItems,
                       ItemClickCallback<View> footerViews,
                       ItemClickCallback<ArrayList<PixelItem>> pixelItemLists,
                       GifBitmapLoader gifBitmapLoader, com.bumptech.glide.l glideRequests,
                       android.support.v4.app.m fragmentManager) {
        this.banners = banners;
        this.subscriptionBanners = subscriptionBanners;
        this.pixelItems = pixelItems;
        this.bannerItems = bannerItems;
        this.recommendedItems = recommendedItems;
        this.justImageItems = justImageItems;
        this.collections = collections;
        this.headerViews = headerViews;
        this.subscriptionItems = subscriptionItems;
        this.footerViews = footerViews;
        this.pixelItemLists = pixelItemLists;
        this.gifBitmapLoader = gifBitmapLoader;
        this.glideRequests = glideRequests;
        this.fragmentManager = fragmentManager;
        a(true);
        viewModel = new HomeSectionMapper(banners, subscriptionBanners, pixelItems, bannerItems, recommendedItems, justImageItems, collections, headerViews, subscriptionItems, footerViews, pixelItemLists, gifBitmapLoader, glideRequests, fragmentManager);
    }

    public MainVH.BaseItemVH createHolder(ViewGroup parent, int viewType){
        return viewModel.createViewHolder(parent, viewType);
    }

    @Override
    public int a(int position){
        com.g.a.a.g.b_2.a("isSameAdapter", "homeAdapter Id: " + hashCode());
        return HomeSectionMapper.getItemType(items.get(position));
    }

    @Override
    public long b(int position) {
        // A null item gets id -1 instead of having getItemId called on it.
        if(items.get(position) == null) return -1L;
        return items.get(position).getItemId();
    }

    @Override
    public void setItems(List items) {
        // The list is kept by reference, so later changes the caller makes to it show up in the
        // adapter.
        this.items = items;
        d();
    }

    /**
     * Clears the shared HomeImageCache and HomeViewPool singletons, which affects every other user
     * of them.
     */
    public void releaseResources(){
        HomeImageCache.getInstance().clear();
        HomeViewPool.getInstance().clear();
    }

    /**
     * Holders whose h() is 51 or 152 also get onDetached after the superclass call. The casts
     * depend on those values only ever belonging to ImageInJustImageItemsVH and
     * ImageInRecommendedImageItemsVH.
     */
    public void a(MainVH.BaseItemVH holder) {
        super.a(holder);
        if(holder.h() == 51) {
            ((ImageInJustImageItemsVH) holder).onDetached();
        } else if(holder.h() == 152) {
            ((ImageInRecommendedImageItemsVH) holder).onDetached();
        }
    }
}
