/*
 * Shows one banner image and reports a tap on the row with the banner that is bound at that
 * moment.
 */
package com.cyvotor.pablo.MainVH;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.OneBannerSectionViewData;
import com.cyvotor.pablo.config.CommonPrefs;

public class OneBannerVH extends BaseItemVH<OneBannerSectionViewData> {
  @BindView(R.id.bannerIv)
  ImageView bannerIv;
  private RequestManager imageLoader;
  /**
   * Replaced on every bind; the click handler reads it at tap time, so it stays null until the
   * first bind.
   */
  Banner currentBanner;
  ItemClickCallback<Banner> itemClickListener;

  public OneBannerVH(ViewGroup parent,
      ItemClickCallback<Banner> itemClickCallback,
      RequestManager imageLoader) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_one_banner, parent, false));
    ButterKnife.bind(this, itemView);
    this.imageLoader = imageLoader;
    this.itemClickListener = itemClickCallback;

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        itemClickListener.onItemClick(currentBanner);
      }
    });
  }

  @Override
  public void bind(OneBannerSectionViewData viewData, int position) {
    currentBanner = viewData.getBanner();
    String imgUrl = buildImageUrl(currentBanner);
    // Skips Glide's memory cache but caches both the original and the resized image on disk, so
    // each bind reloads from disk rather than memory.
    imageLoader.load(imgUrl).apply(new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).into(bannerIv);
  }

  private String buildImageUrl(Banner banner) {
    // Plain concatenation with no separator, so the domain or the banner path must supply the
    // slash between them.
    return CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath();
  }
}
