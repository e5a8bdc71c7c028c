/*
 * RecyclerView cell that shows one PixelItem from the store. bind() records the item, its
 * thumbnail path and its display scale. bindContent then chooses between a GIF loaded through
 * GifBitmapLoader and a static thumbnail file loaded through Glide, and bind() ends by setting the
 * GIF or 3D badge. All asynchronous work sits in one CompositeDisposable that each bind clears, so
 * a recycled cell drops the previous item's subscriptions. Load failures and caught exceptions
 * flow into errorSubject, whose handler falls back to the static thumbnail; dimImage and
 * restoreImage switch between a half-transparent 55% placeholder and the item at its own scale.
 */
package com.cyvotor.pablo.presentation.store;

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
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.RoundedConstraintLayout;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

class PixelItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.itemImageView)
    ImageView itemImageView;
    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;
    @BindView(R.id.layout_cover)
    RoundedConstraintLayout mLayoutCover;
    @BindView(R.id.iv_gif)
    ImageView mIvGif;

    /**
     * Produces GIF frame animations for loadGif; passed in through create().
     */
    GifBitmapLoader gifBitmapLoader;

    /**
     * Percent size the image views take once content loads, copied from the item's display scale;
     * restoreImage applies it.
     */
    float itemRatio;
    /**
     * Thumbnail path of the bound item; an empty value means the file still has to be fetched
     * through PixelImageLoader.
     */
    String imagePath;
    private RequestManager imageLoader;

    /**
     * Holds the visibility, error and GIF-load subscriptions; it is cleared at each bind and when
     * the visibility stream emits.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    private PixelItem pixelItem;
    /**
     * Carries GIF load failures and exceptions caught during binding to onImageError.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    private PixelItemViewHolder(View view, GifBitmapLoader gifBitmapLoader) {
        super(view);
        this.gifBitmapLoader = gifBitmapLoader;
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches item views itself.
     */
    static PixelItemViewHolder create(ViewGroup parent, GifBitmapLoader gifBitmapLoader) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.rv_item_store_pixel_item, parent, false);
        return new PixelItemViewHolder(view, gifBitmapLoader);
    }

    public void bind(RequestManager imageLoader, PixelItem pixelItem) {
        this.pixelItem = pixelItem;
        this.imageLoader = imageLoader;

        imagePath = this.pixelItem.getThumbnailPath();
        itemRatio = this.pixelItem.getDisplayScale();
        bindContent(imageLoader, pixelItem);
        showThumbnail(pixelItem);
    }

    private void bindContent(RequestManager imageLoader, PixelItem pixel) {
        // Clearing first disposes the previous item's GIF load and listeners, so a late frame
        // cannot land in this cell after it is rebound.
        disposables.clear();
        subscribeVisibility();
        // A PublishSubject reaches only current subscribers, so this must run before the try block
        // below, or an exception sent to errorSubject would be lost.
        subscribeErrors();

        // Starts from the dimmed placeholder; each branch below replaces it once content is ready.
        dimImage();
        imageLoader.load(R.drawable.icon_placeholder).into(itemImageView);
        try {
            if (pixel.isGif()) {
                // The download result is thrown away here. The partially colored case below loads
                // the downloaded thumbnail itself.
                if (TextUtils.isEmpty(imagePath)) {
                    fetchPixelDetails(pixel);
                }

                // For example, 0% loads the GIF without animation, 100% loads it animated, and 40%
                // shows the static thumbnail instead.
                if (pixel.getPercentage() <= 0f) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixel.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    loadGif(pixel, false);
                } else if (pixel.getPercentage() >= 100f) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixel.getItemId() + "--- gif onBindView Started!!!(Completed)");
                    loadGif(pixel, true);
                } else {
                    showStaticImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixel.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixel.getPercentage() + "%");
                    if (TextUtils.isEmpty(imagePath)) {
                        fetchAndShow(pixel);
                    } else {
                        showFile(imagePath, pixel);
                    }
                }
            } else {
                showStaticImage();
                if (TextUtils.isEmpty(imagePath)) {
                    fetchAndShow(pixel);
                } else {
                    showCachedFile(imagePath, pixel);
                }
            }
        } catch (Exception e) {
            // Hands the exception to onImageError through errorSubject, which is already
            // subscribed above.
            errorSubject.onNext(e);
        }
    }

    public void subscribeVisibility() {
        disposables
                .add(itemImageViewGif
                        .getImageViewNotBeingSeen()
                        .subscribe(this::onImageVisible));
    }

    /**
     * Disposes every subscription, including the error fallback and any GIF load in flight, until
     * the next bind subscribes again.
     */
    private void onImageVisible(Unit result) {
        disposables.clear();
    }

    public void subscribeErrors() {
        disposables
                .add(
                        errorSubject
                                .subscribe(this::onImageError)
                );
    }

    /**
     * Falls back to the static thumbnail, using imagePath and pixelItem from the last bind.
     */
    private void onImageError(Throwable error) {
        showStaticImage();
        dimImage();

        imageLoader.load(R.drawable.icon_placeholder).into(itemImageView);

        if (TextUtils.isEmpty(imagePath)) {
            fetchAndShow(pixelItem);
        } else {
            showCachedFile(imagePath, pixelItem);
        }
    }

    /**
     * Restores full size first, so the GIF shows at itemRatio instead of the placeholder's 55%.
     */
    public void loadGif(PixelItem pixel, boolean animate) {
        restoreImage(itemRatio);

        io.reactivex.Maybe<AnimationCache.FrameAnimation> source = gifBitmapLoader
                .load(pixel, animate);


        // Frames arrive on the main thread because they touch views; doOnError forwards a failure
        // to errorSubject, and the empty error consumer keeps RxJava from raising
        // OnErrorNotImplementedException.
        disposables.add(source
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onError)
                .subscribe(this::showDrawable, error -> { }));
    }

    private void onError(Throwable error) {
        errorSubject.onNext(error);
    }

    private void showDrawable(AnimationCache.FrameAnimation animation) {

        // A null animation leaves the GIF view unchanged.
        if (animation != null) {
            itemImageViewGif.setDrawableInfo(animation);
        }
    }

    public void showFile(String path, PixelItem pixel) {
        restoreImage(itemRatio);

        loadFile(path, pixel.getDisplayScale(), pixel.isMy());
    }

    public void showCachedFile(String path, PixelItem pixel) {
        restoreImage(itemRatio);

        loadFile(path, pixel.getDisplayScale(), pixel.isMy());
    }

    /**
     * Draws the file through AlphaBitmapTransformation, using the bound item's default display
     * scale; a missing file brings back the dimmed placeholder.
     */
    protected void loadFile(String path, float itemRatio, boolean isMy) {
        File imageFile = new File(path);


        if (imageFile.exists()) {
            // the file's modification time keys the cache so an updated image is reloaded
            imageLoader
                    .load(new File(path))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{
                            new AlphaBitmapTransformation(itemView.getContext(), pixelItem.getDefaultDisplayScale())})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(imageFile.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            dimImage();
            imageLoader.load(R.drawable.icon_placeholder).into(itemImageView);
        }
    }

    /**
     * Starts a grayscale fetch whose callback does nothing, so nothing in this cell is redrawn
     * from it.
     */
    protected void fetchPixelDetails(PixelItem pixelItem) {
        PixelImageLoader.getInstance()
                .toGrayscale(pixelItem, PixelItemViewHolder::ignore);
    }

    /**
     * showFileOf draws the downloaded item only while this cell still shows it, using that
     * item's own path.
     */
    protected void fetchAndShow(PixelItem pixelItem) {
        PixelImageLoader.getInstance()
                .toGrayscale(pixelItem, item -> {
                    if (pixelItem == this.pixelItem) {
                        showFileOf(item);
                    }
                });
    }

    /**
     * No-op callback for fetchPixelDetails.
     */
    private static void ignore(PixelItem item) {
    }

    private void showFileOf(PixelItem item) {
        // Skips a null item and an item that still has no thumbnail path.
        if ((item != null) && (!TextUtils.isEmpty(item.getThumbnailPath()))) {
            showCachedFile(item.getThumbnailPath(), item);
        }

    }

    private void showStaticImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifImage() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    /**
     * Alpha 0.5 with both views at 0.55 of the constraint box marks the placeholder state;
     * restoreImage undoes it.
     */
    private void dimImage() {
        showStaticImage();
        itemImageView.setAlpha(0.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
    }

    /**
     * Sets both views to ratio of the constraint box at full opacity; for example, 0.8 gives 80%
     * width and 80% height.
     */
    private void restoreImage(float ratio) {

        itemImageView.setAlpha(1.0f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = ratio;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = ratio;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = ratio;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = ratio;
    }

    /**
     * The GIF badge wins over the 3D one: a GIF item gets the GIF badge whatever its contents
     * type, and items that are neither hide the badge.
     */
    private void showThumbnail(PixelItem pixel) {
        if (pixel.isGif()) {
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_gif));
            mIvGif.setVisibility(View.VISIBLE);
        } else if (pixel.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {

            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_3_d));
            mIvGif.setVisibility(View.VISIBLE);
        } else {
            mIvGif.setVisibility(View.GONE);
        }
    }

}
