/*
 * Renders one pixel item cell in a RecyclerView, either as a static thumbnail or as an animated
 * GIF, with a type badge and an optional highlight border. bind stores the item and Glide request
 * manager, then bindImage clears old subscriptions, re-subscribes to the visibility and error
 * streams, shows a shrunken half-transparent placeholder, and picks a load path from the GIF flag
 * and the coloring percentage. Any failure goes through errorSubject to onLoadError, which falls
 * back to the static thumbnail. The fields pixelItem, requestManager, gifPath and layoutBias are
 * shared by every load method, so bind must run before any of them.
 */
package com.cyvotor.pablo.presentation.product;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions.DimensionType;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.RoundedConstraintLayout;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

class PixelItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Supplies the frame animations that loadGif subscribes to.
     */
    GifBitmapLoader repository;
    /**
     * Thumbnail path copied from the item in bind. An empty value sends the loaders to fetchPath
     * instead of reading a file.
     */
    String gifPath;
    /**
     * Item display scale, used as the fraction of the parent that both image views fill once real
     * content is shown.
     */
    float layoutBias;

    @BindView(R.id.layout_cover) RoundedConstraintLayout mLayoutCover;
    @BindView(R.id.itemImageView) ImageView itemImageView;
    @BindView(R.id.itemImageViewGif) PixelGifAnimationImageView itemImageViewGif;
    @BindView(R.id.iv_gif) ImageView mIvGif;
    private PixelItem pixelItem;
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * Holds the visibility, error and GIF-load subscriptions of the current binding. It is cleared
     * at the start of each bind and whenever the GIF view reports that it is off screen.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * A PublishSubject delivers only what is emitted after a subscriber attaches, so observeErrors
     * must subscribe before any load can fail.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    private PixelItemViewHolder(View itemView, GifBitmapLoader repository) {
        super(itemView);
        this.repository = repository;
        ButterKnife.bind(this, itemView);
    }

    static PixelItemViewHolder create(ViewGroup parent, GifBitmapLoader repository) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PixelItemViewHolder(
                inflater.inflate(R.layout.rv_item_product_pixel_item, parent, false),
                repository);
    }

    /**
     * Recycled holders keep the last item's look, so every branch here sets the border and the
     * badge explicitly rather than only in the true case.
     */
    public void bind(com.bumptech.glide.RequestManager requestManager, final PixelItem pixelItem) {
        this.pixelItem = pixelItem;
        this.requestManager = requestManager;
        gifPath = this.pixelItem.getThumbnailPath();
        layoutBias = this.pixelItem.getDisplayScale();

        bindImage(requestManager, pixelItem);
        updateTypeBadge(pixelItem);

        if (pixelItem.isHighlight()) {
            applyCoverBorder();
        } else {
            // Clears a border left by an earlier highlighted item bound to this recycled holder.
            mLayoutCover.setBorderWidth(0);
        }
    }

    private void bindImage(com.bumptech.glide.RequestManager requestManager, PixelItem pixelItem) {
        // Drops the subscriptions of the previous item so that a late GIF frame or error cannot
        // reach this row after it has been rebound.
        disposables.clear();
        observeImageVisibility();
        observeErrors();

        // Placeholder style first. The branches below replace it once content is ready, and the
        // error path restores it.
        applyGrayscaleStyle();
        requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);

        try {
            if(pixelItem.isGif()) {
                // A missing GIF path starts a download whose result is ignored. The partially
                // colored case below loads the downloaded thumbnail itself.
                if(TextUtils.isEmpty(gifPath)) {
                    fetchGifPath(pixelItem);
                }

                // Percentage picks the mode: 0 or less loads the grayscale GIF, 100 or more loads
                // the colored GIF, and anything between, for example 40, shows the static
                // thumbnail instead.
                if(pixelItem.getPercentage() <= 0) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    //GrayScale
                    loadGif(pixelItem, false);
                    return;
                } else if(pixelItem.getPercentage() >= 100) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
                    //Colored
                    loadGif(pixelItem, true);
                    return;
                } else {
                    showStaticImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
                    //partially colored
                    if(TextUtils.isEmpty(gifPath)) {
                        fetchPath(pixelItem);
                    } else {
                        loadFromPath(gifPath, pixelItem);
                    }
                    return;
                }
            } else {
                showStaticImage();

                if(TextUtils.isEmpty(gifPath)) {
                    fetchPath(pixelItem);
                } else {
                    loadFromPathOrPlaceholder(gifPath, pixelItem);
                }
            }
        } catch (Exception e) {
            // Routed through the subject so a synchronous failure gets the same static fallback as
            // an asynchronous GIF error.
            errorSubject.onNext(e);
        }
    }

    public void observeImageVisibility() {
        disposables.add(
                itemImageViewGif.getImageViewNotBeingSeen()
                        .subscribe(u -> onImageNotBeingSeen(u))
        );
    }

    /**
     * Clearing also removes the error subscription, so an off-screen cell stops all updates until
     * it is bound again.
     */
    private void onImageNotBeingSeen(Unit u) {
        disposables.clear();
    }

    public void observeErrors() {
        disposables.add(
                errorSubject
                        .subscribe(throwable -> onLoadError(throwable))
        );
    }

    /**
     * Fallback for any load error: shows the placeholder, then retries as a static thumbnail,
     * fetching the path first when none is known.
     */
    private void onLoadError(Throwable throwable) {
        showStaticImage();

        //handle error
        applyGrayscaleStyle();
        requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);

        if(TextUtils.isEmpty(gifPath)) {
            fetchPath(pixelItem);
        } else {
            loadFromPathOrPlaceholder(gifPath, pixelItem);
        }
    }

    public void loadGif(final PixelItem pixelItem, boolean isCompleted) {
        applyLayoutBias(layoutBias);

        // doOnError hands the error to errorSubject. The empty error consumer keeps RxJava from
        // treating the failure as unhandled and sending it to its global error handler.
        disposables.add(
                repository.load(pixelItem, isCompleted)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> reportError(throwable))
                        .subscribe(drawableInfo -> showGifDrawable(drawableInfo), throwable -> { })
        );
    }

    private void reportError(Throwable e) {
        errorSubject.onNext(e);
    }

    private void showGifDrawable(AnimationCache.FrameAnimation drawableInfo) {
        if (drawableInfo != null) {
            itemImageViewGif.setDrawableInfo(drawableInfo);
        }
    }

    /**
     * Resets alpha to 1 and the size to the item scale before Glide replaces the placeholder.
     */
    public void loadFromPath(String thumbnailPath, PixelItem pixelItem) {
        applyLayoutBias(layoutBias);
        loadImageFile(thumbnailPath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    public void loadFromPathOrPlaceholder(String thumbnailPath, PixelItem pixelItem) {
        applyLayoutBias(layoutBias);
        loadImageFile(thumbnailPath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    /**
     * Falls back to the half-size placeholder when the file is missing. The cache signature is the
     * file's modification time, so rewriting the file at the same path forces a fresh decode
     * instead of a cached bitmap. The alpha transformation takes the default display scale of the
     * bound pixelItem field.
     */
    protected void loadImageFile(String path, float scale, boolean isMy) {
        File file = new File(path);
        if(file.exists()) {
            requestManager.load(new File(path))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), pixelItem.getDefaultDisplayScale())})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            applyGrayscaleStyle();
            requestManager.load(Integer.valueOf(R.drawable.icon_placeholder))
                    .into(itemImageView);
        }
    }

    protected void fetchGifPath(PixelItem pixelItem) {
        // Starts the grayscale conversion only for its side effect. The callback does nothing with
        // the returned item.
        PixelImageLoader.getInstance().toGrayscale(pixelItem, item -> ignore(item));
    }

    private static void ignore(PixelItem pixelItem) {
    }

    /**
     * The identity check drops the result if this holder was rebound to another item while the
     * conversion ran, so a recycled row never shows the wrong thumbnail.
     */
    protected void fetchPath(PixelItem pixelItem) {
        PixelImageLoader.getInstance().toGrayscale(pixelItem, item -> {
            if (pixelItem == this.pixelItem) {
                loadFetchedPath(item);
            }
        });
    }

    private void loadFetchedPath(PixelItem pixelItem) {
        // A null item or a still empty thumbnail path leaves the placeholder in place.
        if(pixelItem == null || TextUtils.isEmpty(pixelItem.getThumbnailPath())) {
            return;
        }

        loadFromPathOrPlaceholder(pixelItem.getThumbnailPath(), pixelItem);
    }

    /**
     * Only one of the two image views is visible at a time. The GIF view and the static view swap
     * between GONE and VISIBLE.
     */
    private void showStaticImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifImage() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    private void applyCoverBorder() {
        mLayoutCover.setBorderWidth(DisplayUtils.dipToPx(2.0f));
        mLayoutCover.setBorderColor(Color.parseColor("#fff82e"));
    }

    /**
     * Placeholder look: half transparency and both views at 55% of the parent's width and height,
     * whatever the item scale is.
     */
    private void applyGrayscaleStyle() {
        showStaticImage();
        itemImageView.setAlpha(0.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
    }

    /**
     * With a scale of 0.8, both image views take 80% of the parent's width and height at full
     * opacity.
     */
    private void applyLayoutBias(float layoutBias) {
        itemImageView.setAlpha(1f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = layoutBias;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = layoutBias;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = layoutBias;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = layoutBias;
    }

    /**
     * The GIF check comes first, so an item that is both GIF and 3D shows only the GIF badge.
     */
    private void updateTypeBadge(PixelItem pixelItem) {
        if(pixelItem.isGif()) {
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_gif));
            mIvGif.setVisibility(View.VISIBLE);
        } else if(pixelItem.getContentsType() == DimensionType.TYPE_3D.getValue()){
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_3_d));
            mIvGif.setVisibility(View.VISIBLE);
        } else {
            mIvGif.setVisibility(View.GONE);
        }
    }
}
