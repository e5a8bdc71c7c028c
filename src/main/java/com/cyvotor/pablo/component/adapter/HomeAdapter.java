/*
 * Adapter for the home screen's list of SectionViewData sections, whose rows are held in the
 * inherited items list. The constructor keeps the click callbacks, image loaders and fragment
 * manager and hands the same objects to a HomeSectionMapper, which then decides each row's view
 * type and builds its holder. Rows report their own ids as stable ids, setItems swaps the whole
 * list and redraws everything, and releaseResources empties the shared image cache and view pool
 * singletons.
 */
package com.cyvotor.pablo.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.ImageInJustImageItemsVH;
import com.cyvotor.pablo.model.ImageInRecommendedImageItemsVH;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.model.WeeklyBestItemsSectionViewData;
import com.cyvotor.pablo.viewmodel.HomeSectionMapper;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends ObservableListAdapter<SectionViewData> {
    /**
     * Click callbacks, one per kind of content a section can show; viewModel receives the same
     * instances in the constructor.
     */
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
    com.bumptech.glide.RequestManager glideRequests;
    android.support.v4.app.FragmentManager fragmentManager;

    HomeSectionMapper viewModel;

    @Override
    public BaseItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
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
                       GifBitmapLoader gifBitmapLoader, com.bumptech.glide.RequestManager glideRequests,
                       android.support.v4.app.FragmentManager fragmentManager) {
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
        // Stable ids let RecyclerView match rows across notifyDataSetChanged() by getItemId(int)
        // rather than by position; this must be set before any observer is registered, which the
        // constructor guarantees.
        setHasStableIds(true);
        // Created after the fields and stable ids are set; createHolder depends on it for every
        // new holder.
        viewModel = new HomeSectionMapper(banners, subscriptionBanners, pixelItems, bannerItems, recommendedItems, justImageItems, collections, headerViews, subscriptionItems, footerViews, pixelItemLists, gifBitmapLoader, glideRequests, fragmentManager);
    }

    public BaseItemVH createHolder(ViewGroup parent, int viewType){
        return viewModel.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position){
        // Logs this adapter's hash code under the tag isSameAdapter on every view-type lookup.
        com.tencent.mm.opensdk.utils.Log.d("isSameAdapter", "homeAdapter Id: " + hashCode());
        // The type comes from the section object itself through the static mapper, so it depends
        // neither on the position nor on viewModel.
        return HomeSectionMapper.getItemType(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // A null row gets -1, which equals RecyclerView.NO_ID; otherwise the section's own id is
        // used.
        if(items.get(position) == null) return -1L;
        return items.get(position).getItemId();
    }

    @Override
    public void setItems(List items) {
        // Keeps the caller's list object itself rather than a copy, so later changes to that list
        // show up here without a notification.
        this.items = items;
        // A full refresh with no item diffing; with stable ids RecyclerView can still keep views
        // whose ids survive the change.
        notifyDataSetChanged();
    }

    /**
     * Clears singletons shared by every HomeAdapter, not just this one.
     */
    public void releaseResources(){
        HomeImageCache.getInstance().clear();
        HomeViewPool.getInstance().clear();
    }

    /**
     * Holders whose getItemViewType() is 51 or 152 also get onDetached after the superclass call. The casts
     * depend on those values only ever belonging to ImageInJustImageItemsVH and
     * ImageInRecommendedImageItemsVH.
     */
    @Override
    public void onViewDetachedFromWindow(BaseItemVH holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder.getItemViewType() == 51) {
            ((ImageInJustImageItemsVH) holder).onDetached();
        } else if(holder.getItemViewType() == 152) {
            ((ImageInRecommendedImageItemsVH) holder).onDetached();
        }
    }
}
