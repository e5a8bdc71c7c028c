/*
 * A RecyclerView row that shows a pixel item's cover and a selection marker. bind records the
 * item, then draws the cover from the thumbnail file if it exists on disk. Otherwise it shows a
 * placeholder drawable and asks PixelImageLoader for the image, and the callback draws it only if
 * the holder is still bound to the same item. Row clicks are sent on the clicks subject as this
 * holder.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

class PixelItemViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.iv_cover) ImageView mIvCover;
  @BindView(R.id.layout_selected) View mIvSelected;

  /**
   * The item most recently passed to bind.
   */
  private PixelItem mBoundItem;

  /**
   * Subscribers receive this holder on each click that passes the validity filter.
   */
  private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> clicks = io.reactivex.subjects.PublishSubject.create();

  public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getClicks() {
    return clicks;
  }

  private PixelItemViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);

    // Each click event is mapped to the holder itself, then filtered by ViewHolderUtils before it
    // reaches clicks.
    com.jakewharton.rxbinding2.view.RxView
        .clicks(itemView)
        .map(this::identity)
        .filter(ViewHolderUtils::isValidViewHolder)
        .subscribe(clicks);
  }

  /**
   * Inflates without attaching to parent, because RecyclerView adds the row itself.
   */
  static PixelItemViewHolder create(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new PixelItemViewHolder(inflater.inflate(
        R.layout.rv_item_pixel_large_edit,
        parent,
        false
    ));
  }

  /**
   * mBoundItem is set before any loading starts, so a fetch callback for an earlier item can tell
   * it is stale.
   */
  public void bind(com.bumptech.glide.RequestManager requestManager, PixelItem item) {
    mBoundItem = item;
    bindCover(requestManager, item);
    updateSelection(item);
  }

  private void updateSelection(PixelItem item) {
    mIvSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Three cases: a path whose file exists loads at the item's display scale; an empty path shrinks
   * the view to 55% and fetches; a path whose file is missing keeps the current size and fetches.
   */
  private void bindCover(com.bumptech.glide.RequestManager requestManager, PixelItem item) {
    String coverPath = item.getThumbnailPath();

    boolean cached = false;

    if (!TextUtils.isEmpty(coverPath)) {
      File coverFile = new File(coverPath);
      if (coverFile.exists()) {
        applyCoverRatio(item);
        loadImage(coverFile, item.getDefaultDisplayScale(), requestManager, true);
        cached = true;
      }
    } else {
      showPlaceholder();
    }

    // The placeholder drawable fills the view until the fetched cover arrives.
    if (!cached) {
      requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(mIvCover);
      requestCover(item, requestManager);
    }
  }

  private void loadImage(File file,
      float ratio,
      com.bumptech.glide.RequestManager requestManager,
      boolean cached) {
    // cached is true only for the file found at bind time; the fetched file passes false and so
    // gets an error placeholder.
    RequestBuilder request = requestManager.load(file);

    // Only images fetched later fall back to the placeholder on error
    if (!cached) {
      request.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.icon_placeholder));
    }

    // Using the file's last-modified time as the Glide signature makes a rewritten file at the
    // same path miss the cache instead of showing the stale bitmap.
    request
        .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), ratio)})
        .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
        .into(mIvCover);
  }

  /**
   * The bind-time pixelItem is captured in the callback so showFetchedCover can compare it with
   * mBoundItem.
   */
  private void requestCover(PixelItem pixelItem, com.bumptech.glide.RequestManager requestManager) {
    PixelImageLoader.getInstance().toGrayscale(pixelItem, item -> showFetchedCover(requestManager,
        pixelItem, item));
  }

  /**
   * The image is drawn with the fetched item's default scale, but the layout ratio comes from
   * requestedItem, the item passed in at bind time.
   */
  private void showFetchedCover(com.bumptech.glide.RequestManager requestManager, PixelItem requestedItem,
      PixelItem item) {
    if (item == null) {
      return;
    }

    // The holder has since been bound to another item.
    if (requestedItem != mBoundItem) {
      return;
    }

    if (!TextUtils.isEmpty(item.getThumbnailPath())) {
      File fetchFile = new File(item.getThumbnailPath());
      if (fetchFile.exists()) {
        // The view is resized after the load is started, using the bind-time item's display scale.
        loadImage(fetchFile, item.getDefaultDisplayScale(), requestManager, false);
        applyCoverRatio(requestedItem);
      }
    }
  }

  /**
   * The view is half transparent and sized to 55% of its constraints in both directions.
   */
  private void showPlaceholder() {
    mIvCover.setAlpha(0.5f);
    ((ConstraintLayout.LayoutParams) mIvCover.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
    ((ConstraintLayout.LayoutParams) mIvCover.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
  }

  /**
   * Restores full opacity and sizes the view to the item's display scale on both axes.
   */
  private void applyCoverRatio(PixelItem pixelItem) {
    mIvCover.setAlpha(1.0f);
    ((ConstraintLayout.LayoutParams) mIvCover.getLayoutParams()).matchConstraintPercentWidth = pixelItem.getDisplayScale();
    ((ConstraintLayout.LayoutParams) mIvCover.getLayoutParams()).matchConstraintPercentHeight = pixelItem.getDisplayScale();
  }

  /**
   * Takes the click event only so it can be used as a map function; it always returns this holder.
   */
  private PixelItemViewHolder identity(Object object) {
    return this;
  }
}
