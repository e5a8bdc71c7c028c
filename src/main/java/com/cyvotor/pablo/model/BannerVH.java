/*
 * Inflates a one-banner row and finds its image view once. Each bind stores the banner for the
 * click handler, then has Glide load the image from the configured image domain joined to the
 * banner's path, keeping both source and transformed images in the disk cache.
 */
package com.cyvotor.pablo.model;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.config.CommonPrefs;

/**
 * One banner of a banner list. A tap reports the banner of the latest bind.
 */
public class BannerVH extends BaseItemVH<Banner> {
    private final ImageView bannerIv;
    private final RequestManager imageLoader;
    private Banner currentBanner;

    public BannerVH(ViewGroup parent, RequestManager imageLoader, ItemClickCallback<Banner> itemClickCallback) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_one_banner, parent, false));
        this.imageLoader = imageLoader;
        bannerIv = itemView.findViewById(R.id.bannerIv);
        // The lambda reads currentBanner at tap time, so a tap before any bind passes null to the
        // callback.
        itemView.setOnClickListener(v -> itemClickCallback.onItemClick(currentBanner));
    }

    @Override
    public void bind(Banner banner, int position) {
        currentBanner = banner;
        // No separator is inserted; the URL is the domain string followed directly by the banner
        // path.
        imageLoader.load(CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath())
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(bannerIv);
    }
}
