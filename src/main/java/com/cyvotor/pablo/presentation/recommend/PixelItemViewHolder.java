/*
 * Shows one pixel item as a grid cell: a static thumbnail or an animated gif view, sized by the
 * item's display scale, with badges for gif, new and paid items. bind stores the item and calls
 * loadImage. loadImage clears earlier subscriptions, re-subscribes to the gif view's not-seen
 * signal and to errorSubject, shows a half-transparent placeholder, then picks gif, file or cache
 * loading from the item's type and colouring percentage. Exceptions thrown during loadImage and
 * gif-stream errors go to errorSubject and end in showFallback, which loads the static thumbnail
 * instead. Taps report the bound item to the click callback.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

class PixelItemViewHolder extends RecyclerView.ViewHolder {

  /**
   * The callback and loader are assigned after construction; handleClick reads clickListener when
   * a tap happens.
   */
  static PixelItemViewHolder create(ViewGroup parent, ItemClickCallback clickHandler, GifBitmapLoader repository) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    PixelItemViewHolder viewHolder =  new PixelItemViewHolder(inflater.inflate(R.layout.rv_item_pixel_large, parent, false));
    viewHolder.clickListener = clickHandler;
    viewHolder.repository = repository;
    return viewHolder;
  }

  @BindView(R.id.itemImageView) ImageView itemImageView;
  @BindView(R.id.itemImageViewGif) PixelGifAnimationImageView itemImageViewGif;
  @BindView(R.id.iv_gif)  ImageView mIvGif;
  @BindView(R.id.iv_pay)  ImageView mIvPay;
  @BindView(R.id.iv_new)  ImageView mIvNew;

  private PixelItem item;

  private ItemClickCallback clickListener;
  String imagePath;
  float ratio;
  /**
   * Holds the visibility, error and gif subscriptions of the current bind. Clearing it cancels all
   * of them, which happens on each rebind and when the gif view stops being seen.
   */
  io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  GifBitmapLoader repository;
  /**
   * Because this is a PublishSubject, errors emitted while nothing is subscribed, such as after a
   * clear, are dropped.
   */
  io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();
  private RequestManager requestManager;

  private PixelItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    itemView.setOnClickListener(v -> handleClick(v));
  }

  private void handleClick(View v) {
    if(clickListener != null) {
      clickListener.onItemClick(item);
    }
  }

  public void bind(RequestManager imageLoader, PixelItem item) {
    this.item = item;
    this.requestManager = imageLoader;
    imagePath = this.item.getThumbnailPath();
    ratio = this.item.getDisplayScale();
    loadImage(imageLoader, item);

    mIvGif.setVisibility(item.isGif() ? View.VISIBLE : View.GONE);
    mIvNew.setVisibility(item.isNewItem() ? View.VISIBLE : View.GONE);

    // Subscribers never see the pay badge. For everyone else, an advertisement gets resId -1 and
    // no badge, a subscription item gets the gem icon, and other items have the badge hidden. For
    // example, isAdvertisement false and isSubscription true gives icon_thumbnail_gem, shown.
    if (this.item.isSubscribeUserState()) {
      mIvPay.setVisibility(View.GONE);
    } else {
      if (this.item.isAdvertisement() || this.item.isSubscription()) {

        int resId = !this.item.isAdvertisement() ? R.drawable.icon_thumbnail_gem : -1;

        if (this.item.isAdvertisement() && this.item.isSubscribeUserState()) {
          resId = -1;
        }

        if (resId != -1) {
          mIvPay.setImageDrawable(mIvPay.getResources().getDrawable(resId));
          mIvPay.setVisibility(View.VISIBLE);
        } else {
          mIvPay.setVisibility(View.GONE);
        }

      } else {
        mIvPay.setVisibility(View.GONE);
      }

    }

  }



  /**
   * The order matters. clear runs first so the previous item's gif load cannot draw into this
   * cell. observeErrors runs before the try so that an exception thrown below already reaches
   * showFallback.
   */
  private void loadImage(RequestManager imageLoader, PixelItem item) {
      disposables.clear();
      observeVisibility();
      observeErrors();
      showPlaceholder();

      imageLoader.load(R.drawable.icon_placeholder).into(itemImageView);

      try{
          if (item.isGif()) {
              // A gif with no path starts a download so a later bind finds a path. The partially
              // coloured case below loads the downloaded thumbnail itself.
              if (TextUtils.isEmpty(imagePath)) {
                  resolvePath(item);
              }

              // The percentage picks the mode: 0 or less plays the gif in grayscale, 100 or more
              // plays the coloured gif, and a value in between, such as 40, shows a static
              // thumbnail.
              if (item.getPercentage() <= 0f) {
                  //Grayscale
                  showGif();
                  com.tencent.mm.opensdk.utils.Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                  loadGif(item, false);
              } else if (item.getPercentage() >= 100f) {
                  //Completed
                  showGif();
                  com.tencent.mm.opensdk.utils.Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(Completed)");
                  loadGif(item, true);
              } else {
                  //Partial Coloring
                  showStatic();
                  com.tencent.mm.opensdk.utils.Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + item.getPercentage() + "%");
                  if (TextUtils.isEmpty(imagePath)) {
                      resolveAndLoad(item);
                  } else {
                      loadFromFile(imagePath, item);
                  }
              }

          } else {
              // Non-gif items always use the static view, loaded from the thumbnail path, or from
              // the path resolveAndLoad produces when that path is empty.
              showStatic();
              if (TextUtils.isEmpty(imagePath)) {
                  resolveAndLoad(item);
              } else {
                  loadFromCache(imagePath, item);
              }
          }
      }catch (Exception e){
          errorSubject.onNext(e);
      }

  }

    public void observeVisibility() {
        // Once the view reports it is not seen, every subscription is cleared, the error one
        // included, so later errors go unhandled until the next bind.
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen().subscribe(unit -> {
            onImageViewNotSeen(unit);
        }));
    }

    private void onImageViewNotSeen(Unit unit) {
        disposables.clear();
    }

    public void observeErrors() {
        disposables.add(errorSubject.subscribe(e -> {
            showFallback(e);
        }));
    }

    /**
     * Switches back to the static view and placeholder before loading, so a gif that failed midway
     * is hidden.
     */
    private void showFallback(Throwable throwable) {
        showStatic();
        showPlaceholder();
        requestManager.load(R.drawable.icon_placeholder).into(itemImageView);
        // Every error falls back on the cached image or the placeholder.
        if (TextUtils.isEmpty(imagePath)) {
            resolveAndLoad(item);
        } else {
            loadFromCache(imagePath, item);
        }

    }

    /**
     * Results arrive on the main thread because they touch the view. doOnError forwards failures
     * to errorSubject. The empty error consumer in subscribe only keeps RxJava from treating the
     * failure as unhandled.
     */
    public void loadGif(PixelItem item, boolean isCompleted) {
        applyAlpha(ratio);
        io.reactivex.Maybe<AnimationCache.FrameAnimation> gifObservable = repository.load(item, isCompleted);
        disposables.add(gifObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError((io.reactivex.functions.Consumer<Throwable>) e -> onGifError(e)).subscribe(frameAnimation -> applyGifDrawable(frameAnimation), e -> { }));
    }

    private void onGifError(Throwable e) {
        errorSubject.onNext(e);
    }

    private void applyGifDrawable(AnimationCache.FrameAnimation animation) {
        if (animation != null) {
            itemImageViewGif.setDrawableInfo(animation);
        }
    }

    public void loadFromFile(String imagePath, PixelItem item) {
        applyAlpha(ratio);
        loadFileImage(imagePath, item.getDisplayScale(), item.isMy());

    }

    public void loadFromCache(String thumbnailUrl, PixelItem item) {
        applyAlpha(ratio);
        loadFileImage(thumbnailUrl, item.getDisplayScale(), item.isMy());
    }

    /**
     * url is used as a local file path. If the file is missing, the placeholder stays. The
     * transformation uses the bound item's default display scale. The file's last-modified time is
     * part of the Glide cache key, so a file rewritten at the same path is reloaded instead of
     * served from cache.
     */
    protected void loadFileImage(String url, float percentage, boolean myItem) {
        File f = new File(url);
        if (f.exists()) {
            requestManager.load(new File(url))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), item.getDefaultDisplayScale())})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(f.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            showPlaceholder();
            requestManager.load(R.drawable.icon_placeholder).into(itemImageView);
        }
    }

    /**
     * Starts the grayscale conversion; the callback discards its result.
     */
    protected void resolvePath(final PixelItem item) {
        PixelImageLoader.getInstance().toGrayscale(item, item1 -> noOp(item1));
    }

    /**
     * The callback can arrive after the holder has been rebound. The identity check against
     * this.item drops results for an item the cell no longer shows.
     */
    protected void resolveAndLoad(PixelItem item) {
        PixelImageLoader.getInstance().toGrayscale(item, item1 -> {
            if (this.item == item) {
                loadResolvedPath(item1);
            }
        });
    }

    private void loadResolvedPath(PixelItem processed) {
        // A null result, or one still without a thumbnail path, leaves the placeholder in place.
        if (processed != null && !TextUtils.isEmpty(processed.getThumbnailPath())) {
            loadFromCache(processed.getThumbnailPath(), processed);
        }
    }

    private static void noOp(PixelItem item) {
    }

    private void showStatic() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGif() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    /**
     * Static view at half opacity, with both image views shrunk to 55% of their constraint bounds.
     */
    private void showPlaceholder() {
        showStatic();
        itemImageView.setAlpha(0.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;

        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
    }

    /**
     * Sets full opacity and sizes both views to ratio, the item's display scale, as a fraction of
     * their bounds; for example, 0.8 makes them 80% wide and high.
     */
    private void applyAlpha(float ratio) {
        itemImageView.setAlpha(1.0f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = ratio;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = ratio;

        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = ratio;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = ratio;
    }
}
