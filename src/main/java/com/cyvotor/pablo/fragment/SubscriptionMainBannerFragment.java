/*
 * Displays one subscription banner. Glide loads a static image from the configured image domain
 * plus the banner's path, and the title and description are set through NumberHighlighter. When
 * the banner has a GIF path, its frames load on a new thread and the animation replaces the static
 * image once it arrives on the main thread. The banner is passed in through newInstance or
 * setBanner rather than arguments, so a fragment recreated through the empty constructor binds
 * nothing unless setBanner is called again. The GIF subscription is kept in disposables and
 * cleared in onDestroy, and showGif checks the views because a result can arrive after
 * onDestroyView has nulled them.
 */
package com.cyvotor.pablo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.FontAsset;
import com.cyvotor.pablo.util.NumberHighlighter;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Maybe;

public class SubscriptionMainBannerFragment extends UnbindableFragment {
  /**
   * This and gifBitmapLoader must be set before onActivityCreated runs with a banner, because
   * bindBanner and loadGifBanner dereference them.
   */
  RequestManager glideManager;

  GifBitmapLoader gifBitmapLoader;

  /**
   * Cleared rather than disposed in onDestroy, so it still accepts additions afterwards.
   */
  CompositeDisposable disposables = new CompositeDisposable();

  private SubscriptionMainBanner banner;

  @BindView(R.id.imageBannerStatic)
  ImageView imageBannerStatic;

  @BindView(R.id.imageBannerGif)
  PixelGifAnimationImageView imageBannerGif;

  @BindView(R.id.title)
  FontTextView title;
  
  @BindView(R.id.desc)
  FontTextView desc;

  public void setBanner(SubscriptionMainBanner banner) {
    this.banner = banner;
  }

  public static SubscriptionMainBannerFragment newInstance(SubscriptionMainBanner banner) {
    SubscriptionMainBannerFragment result = new SubscriptionMainBannerFragment();
    result.setBanner(banner);
    return result;
  }

  public SubscriptionMainBannerFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.subscription_main_banner, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Without a banner the layout keeps its default content.
    if ( banner != null) {
      bindBanner(banner);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    disposables.clear();
  }

  private void bindBanner(SubscriptionMainBanner banner) {
    // The static image is shown first; showGif reverses both visibilities once an animation is
    // ready.
    imageBannerGif.setVisibility(View.GONE);
    imageBannerStatic.setVisibility(View.VISIBLE);

    // The banner path is appended directly to the domain, so any separator between them must
    // already be in one of the two values.
    String imagePath = CommonPrefs.getPrefs().getImageDomain() + banner.getImagePath();

    // Keeps the image out of Glide's memory cache but stores both source and transformed data on
    // disk.
    glideManager.load(imagePath)
      .apply(RequestOptions.centerCropTransform()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL))
      .into(imageBannerStatic);

    String htmlTitle = banner.getTitle();
    NumberHighlighter.highlightNumbers(title, htmlTitle, FontAsset.Roboto_Regular.getFontPath(), FontAsset.Noto_Regular.getFontPath());

    String htmlDesc = banner.getSubTitle();
    NumberHighlighter.highlightNumbers(desc, htmlDesc, FontAsset.Roboto_Regular.getFontPath(), FontAsset.Noto_Regular.getFontPath());

    if (!TextUtils.isEmpty(banner.getGifPath())) {
      // A plain thread, not tracked by this fragment, so the load can finish after the view has
      // been destroyed.
      new Thread(() -> loadGifBanner(banner)).start();
    }
  }

  private void loadGifBanner(SubscriptionMainBanner banner) {
    PixelItem pixelItem = new PixelItem();
    // The id is built from the title, so two banners with the same title produce the same id.
    pixelItem.setItemId("SubscriptionMainPageBanner_" + banner.getTitle());
    pixelItem.setFilePath(banner.getGifPath());

    // If the loader returns null, no subscription is made and the static image stays visible.
    Maybe<AnimationCache.FrameAnimation> observable = gifBitmapLoader.load(pixelItem, true);
    if (observable != null) {
      // Added from the background thread and observed on the main thread because showGif changes
      // view visibility; errors go to ignoreError, which leaves the static image in place.
      disposables.add(observable
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(fda-> showGif(fda), th-> ignoreError(th)));
    }
  }

  /**
   * An error consumer is required so a failed load is not reported as an unhandled RxJava error.
   */
  private static void ignoreError(Throwable th) {
  }

  private void showGif(AnimationCache.FrameAnimation fda) {
    // Both image views are null after the unbinder runs, so a late result is dropped.
    if (fda == null || imageBannerGif == null || imageBannerStatic == null) {
      return;
    }

    imageBannerGif.setVisibility(View.VISIBLE);
    imageBannerStatic.setVisibility(View.GONE);
    imageBannerGif.setDrawableInfo(fda);
  }
}
