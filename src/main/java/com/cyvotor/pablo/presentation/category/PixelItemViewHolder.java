/*
 * Shows one PixelItem in a RecyclerView cell, either as an animated gif view or as a static
 * thumbnail loaded through Glide, with badges chosen by displayMode. bind records the item, the
 * Glide manager, the thumbnail path and the display scale in fields that later asynchronous
 * callbacks read, then calls bindImage. bindImage clears the previous item's subscriptions and
 * resubscribes to two streams: the gif view's not-seen signal, which clears everything, and
 * errorSubject, which swaps in a static thumbnail. A thumbnail that has no path yet is requested
 * from PixelImageLoader and shown only if the holder still holds the same item when the result
 * arrives.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.signature.ObjectKey;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class PixelItemViewHolder extends RecyclerView.ViewHolder {
    private PixelItem item;

    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    /**
     * Thumbnail path and display scale are copied from the item on each bind, and the fallback and
     * layout code read these copies.
     */
    String filePath;
    float percent;

    @BindView(R.id.iv_gif)
    ImageView mIvGif;

    @BindView(R.id.iv_pay)
    ImageView mIvPay;

    @BindView(R.id.iv_new)
    ImageView mIvNew;

    @BindView(R.id.rankBadge)
    View rankBadge;

    @BindView(R.id.rank)
    TextView rankView;

    private com.bumptech.glide.RequestManager glide;
    private int displayMode;

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Carries failures from the try block in bindImage and from the gif download to
     * showFallbackImage; the subject lives as long as the holder, while its subscription is
     * renewed by every bindImage.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    GifBitmapLoader downloader;

    public static PixelItemViewHolder create(ViewGroup parent, GifBitmapLoader downloader,
                                             final ItemClickCallback listener,
                                             int displayMode) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_item_pixel_large, parent, false);
        return new PixelItemViewHolder(view, downloader, listener, displayMode);
    }

    private PixelItemViewHolder(View itemView, GifBitmapLoader downloader,
                                final ItemClickCallback listener,
                                int displayMode) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.downloader = downloader;
        this.displayMode = displayMode;
        // The listener reads the item field at click time, so it reports whichever item was bound
        // last rather than the one present at creation.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    /**
     * position is zero-based, so in rank mode position 0 is shown as rank 1.
     */
    public void bind(com.bumptech.glide.RequestManager glide, PixelItem item, int position) {
        this.item = item;
        this.glide = glide;
        filePath = this.item.getThumbnailPath();
        percent = this.item.getDisplayScale();
        bindImage(glide, item);
        showGifBadge(item);

        // Mode 1 and any unknown mode show the new and pay badges and hide the rank, mode 2 shows
        // the rank, and mode 3 hides all three badges.
        switch (displayMode) {
            case 1:
            default:
                bindBadges();
                break;
            case 2:
                showRank(position + 1);
                break;
            case 3:
                hideBadges();
        }
    }

    private void bindBadges() {
        mIvNew.setVisibility(item.isNewItem() ? View.VISIBLE : View.GONE);
		// For a subscribed user the pay badge is hidden. Otherwise an advertisement item hides it
		// even when it is also a subscription item, and only a subscription item that is not an
		// advertisement shows the gem icon.
		if (item.isSubscribeUserState()) {
			mIvPay.setVisibility(View.GONE);
		} else {
			if (item.isAdvertisement() || item.isSubscription()) {
				int res = item.isAdvertisement() ? -1 : R.drawable.icon_thumbnail_gem;
				if (res != -1){
					mIvPay.setImageDrawable(mIvPay.getResources().getDrawable(res));
					mIvPay.setVisibility(View.VISIBLE);
				}
				else {
					mIvPay.setVisibility(View.GONE);
				}
			} else {
				mIvPay.setVisibility(View.GONE);
			}
		}

        rankBadge.setVisibility(View.GONE);
    }

    private void showRank(int rank) {
        rankBadge.setVisibility(View.VISIBLE);
        rankView.setText(Integer.toString(rank));
    }

    private void hideBadges() {
        mIvPay.setVisibility(View.GONE);
        mIvNew.setVisibility(View.GONE);
        rankBadge.setVisibility(View.GONE);
    }

    private void bindImage(com.bumptech.glide.RequestManager glide, PixelItem item) {
        // Clearing drops the previous item's gif download and fallback subscription, so a recycled
        // holder gets no stale results. The two observers are subscribed again because the clear
        // removed them too.
        disposables.clear();
        observeVisibility();
        observeErrors();
        // The dimmed placeholder comes first, so the cell is never blank while the real image
        // loads.
        showDimmedPlaceholder();
        glide.load(Integer.valueOf(R.drawable.icon_placeholder))
                .into(itemImageView);
        try {
            if (item.isGif()) {
                // Starts a thumbnail download so a later bind finds a path. The partially colored
                // case below loads the downloaded thumbnail itself.
                if(TextUtils.isEmpty(filePath))
                    fetchImagePath(item);
                // Coloring progress chooses the display: 0 or below plays the grayscale gif, 100
                // or above plays the colored gif, and any value between, e.g. 40, shows the static
                // thumbnail.
                if (item.getPercentage() <= 0) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    loadGif(item, false);
                } else if (item.getPercentage() >= 100) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(Completed)");
                    loadGif(item, true);
                } else {
                    showStaticImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + item.getPercentage() + "%");
                    if(TextUtils.isEmpty(filePath))
                        fetchAndLoad(item);
                    else
                        loadLocalImage(filePath, item);
                }
            } else {
                showStaticImage();
                if(TextUtils.isEmpty(filePath))
                    fetchAndLoad(item);
                else
                    loadImageFromPath(filePath, item);
            }
        } catch (Exception e) {
            // Any exception while starting a load is sent to the fallback through errorSubject
            // instead of being thrown into the adapter.
            errorSubject.onNext(e);
        }
    }

    public void observeVisibility() {
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen()
                .subscribe(this::onImageHidden));
    }

    /**
     * Clears every subscription, including the visibility and error observers, so an off-screen
     * cell stops its download and ignores later errors until the next bind.
     */
    private void onImageHidden(Unit unit) {
        disposables.clear();
    }

    public void observeErrors() {
        disposables.add(errorSubject
                .subscribe(this::showFallbackImage));
    }

    /**
     * Falls back to a static thumbnail: the placeholder is shown first, then the file at filePath,
     * or, when the path is empty, one fetched from PixelImageLoader.
     */
    private void showFallbackImage(Throwable throwable) {
        showStaticImage();
        showDimmedPlaceholder();
        glide.load(Integer.valueOf(R.drawable.icon_placeholder))
                .into(itemImageView);
        if(TextUtils.isEmpty(filePath))
            fetchAndLoad(item);
        else
            loadImageFromPath(filePath, item);
    }

    /**
     * Sizes both views to the stored display scale before the download begins. Frames are observed
     * on the main thread because they update a view, doOnError forwards a failure to the fallback,
     * and the empty error handler means RxJava sees the error as handled.
     */
    public void loadGif(PixelItem item, boolean isColorCompleted) {
        applyLayoutBias(percent);
        disposables.add(downloader.load(item, isColorCompleted)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Consumer<Throwable>) PixelItemViewHolder.this::reportError)
                .subscribe(PixelItemViewHolder.this::setGifInfo, throwable -> { }));
    }

    private void reportError(Throwable throwable) {
        errorSubject.onNext(throwable);
    }

    private void setGifInfo(FrameAnimation frameAnimation) {
        if (frameAnimation != null) {
            itemImageViewGif.setDrawableInfo(frameAnimation);
        }
    }

    public void loadLocalImage(String filePath, PixelItem item) {
        applyLayoutBias(percent);
        loadThumbnail(filePath, item.getDisplayScale(), item.isMy());
    }

    public void loadImageFromPath(String filePath, PixelItem item) {
        applyLayoutBias(percent);
        loadThumbnail(filePath, item.getDisplayScale(), item.isMy());
    }

    /**
     * A missing file gets the dimmed placeholder. Otherwise the image passes through
     * AlphaBitmapTransformation with the bound item's default display scale, and the cache
     * signature uses the file's modification time, so a file rewritten at the same path is
     * reloaded instead of being served from Glide's cache.
     */
    protected void loadThumbnail(String filePath, float percentage, boolean isMy) {
        final File file = new File(filePath);
        if (file.exists()) {
            glide.load(new File(filePath))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{
                            new AlphaBitmapTransformation(
                                    itemView.getContext(),
                                    item.getDefaultDisplayScale()
                            )
                    })
                    .signature(new ObjectKey(String.valueOf(file.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        }else{
            showDimmedPlaceholder();
            glide.load(Integer.valueOf(R.drawable.icon_placeholder))
                    .into(itemImageView);
        }
    }

    /**
     * The callback discards its result; this call only starts the loader's work for the item.
     */
    protected void fetchImagePath(PixelItem item){
        PixelImageLoader.getInstance().toGrayscale(item, (pixelItem)->{
            ignoreItem(pixelItem);
        });
    }

    protected void fetchAndLoad(PixelItem item){
        PixelImageLoader.getInstance().toGrayscale(item, (pixelItem)->{
            // Reference comparison: if the holder was rebound to another item while the request
            // ran, the result is dropped so the wrong image never appears.
            if (this.item == item)
                loadFromPath(pixelItem);
        });
    }

    private static void ignoreItem(PixelItem item){
        // the downloaded item is not used here
    }

    private void loadFromPath(PixelItem item){
        // A null item or an empty thumbnail path leaves the placeholder in place.
        if(item != null && !TextUtils.isEmpty(item.getThumbnailPath()))
            loadImageFromPath(item.getThumbnailPath(), item);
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
     * Placeholder look: half opacity, with both views constrained to 55% of the cell in each
     * dimension; applyLayoutBias resets these values.
     */
    private void showDimmedPlaceholder() {
        showStaticImage();
        itemImageView.setAlpha(.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = .55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = .55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = .55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = .55f;

    }

    /**
     * Restores full opacity and sizes both views to the given fraction of the cell, so 0.8 gives
     * each 80% of the width and height.
     */
    private void applyLayoutBias(float bias) {
        itemImageView.setAlpha(1.0f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = bias;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = bias;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = bias;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = bias;
    }

    /**
     * gif 또는 3d 아이템이면 해당 배지를 보여주고, 아니면 배지를 숨긴다
     */
    private void showGifBadge(PixelItem pixelItem) {
        if (item.isGif()) {
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_gif));
            mIvGif.setVisibility(View.VISIBLE);
        } else if (item.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_3_d));
            mIvGif.setVisibility(View.VISIBLE);
        } else {
            mIvGif.setVisibility(View.GONE);
        }
    }
}
