/*
 * Shows one pixel-art item in a RecyclerView, switching between a static ImageView and an animated
 * gif view and drawing progress and edit badges. bind stores the item, its thumbnail path and its
 * display scale, then loadItem clears earlier subscriptions, shows a dimmed shrunken placeholder
 * and picks a path. Uncoloured or finished gifs play frames from the GifFrameLoader, while other
 * items load the thumbnail file with Glide or start a download. Errors on any path go through
 * errorSubject to a static fallback. Clicks on the row and on the settings button are pushed into
 * two subjects as this holder.
 */
package com.cyvotor.pablo.presentation.pixelation;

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

import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.pixelation.item.ListItem;
import com.cyvotor.pablo.presentation.pixelation.item.PixelItemListItem;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

class ItemViewHolder extends PixelationItemViewHolder {

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;

    @BindView(R.id.editBadge)
    ImageView editBadge;

    @BindView(R.id.bt_setting)
    ImageView bt_setting;

    @BindView(R.id.percentageBadge)
    TextView tvPercentage;

    @BindView(R.id.gifBadge)
    ImageView gifBadge;

    /**
     * Source of decoded frames for gif items at or below 0 or at or above 100 percent; set once
     * per holder in the constructor.
     */
    GifFrameLoader gifFrameLoader;

    /**
     * Item from the latest bind; fetchImageAndShow compares against it by reference to drop
     * downloads that finish after the holder was rebound.
     */
    private PixelItem pixelItem;

    /**
     * Emits this holder for each row click that passes ViewHolderUtils.isValidViewHolder; as a
     * PublishSubject, it gives subscribers only the clicks after they subscribe.
     */
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> itemClickSubject = io.reactivex.subjects.PublishSubject.create();
    private com.bumptech.glide.RequestManager requestManager;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getItemClickSubject() {
        return itemClickSubject;
    }
    /**
     * Works like itemClickSubject but is fed only by the settings button.
     */
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> settingClickSubject = io.reactivex.subjects.PublishSubject.create();

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getSettingClickSubject() {
        return settingClickSubject;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     */
    public static ItemViewHolder create(ViewGroup parent, int layoutId, GifFrameLoader gifFrameLoader) {
        return new ItemViewHolder(LayoutInflater
            .from(parent.getContext()).inflate(layoutId, parent, false), gifFrameLoader);
    }

    public ItemViewHolder(View view, GifFrameLoader gifFrameLoader) {
        super(view);
        this.gifFrameLoader = gifFrameLoader;
        // Must run before the click bindings below, because bt_setting is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        // Maps each click to the holder itself so subscribers can read its current position; the
        // filter drops clicks for which isValidViewHolder is false.
        com.jakewharton.rxbinding2.view.RxView.clicks(view)
            .map(it -> this)
            .filter(ViewHolderUtils::isValidViewHolder)
            .subscribe(itemClickSubject);
        com.jakewharton.rxbinding2.view.RxView.clicks(bt_setting)
            .map(it -> this)
            .filter(ViewHolderUtils::isValidViewHolder)
            .subscribe(settingClickSubject);
    }

    /**
     * Display scale of the bound item; applyBiasPercent writes it into the size percents of both
     * image views.
     */
    float displayScale;

    @Override
    public void bind(com.bumptech.glide.RequestManager requestManager, ListItem listItem) {
        // The cast is unchecked, so only a PixelItemListItem may be bound here; any other ListItem
        // throws ClassCastException.
        pixelItem = ((PixelItemListItem) listItem).getPixelItem();
        this.requestManager = requestManager;

        // gifPath and displayScale must be set before loadItem, which reads both.
        gifPath = pixelItem.getThumbnailPath();
        displayScale = pixelItem.getDisplayScale();
        // Shows the badge for gifs here; updateBadges runs afterwards and hides it again in edit
        // mode, so this order matters.
        gifBadge.setVisibility(((PixelItemListItem) listItem).getPixelItem().isGif() ? View.VISIBLE : View.GONE);
        loadItem(requestManager, pixelItem);

        updateBadges(pixelItem);
    }

    /**
     * In edit mode only the selection badge shows, and its selected state mirrors the item.
     * Otherwise the percentage text shows only for values from 0 up to but not including 100; for
     * example, 42.7 shows as 42% because the cast truncates, while 100 or -1 hides it.
     */
    private void updateBadges(PixelItem pixelItem) {
        if(pixelItem.isEditMode()) {
            editBadge.setSelected(pixelItem.isSelected());
            editBadge.setVisibility(View.VISIBLE);
            tvPercentage.setVisibility(View.GONE);
            gifBadge.setVisibility(View.GONE);
        } else {
            editBadge.setVisibility(View.GONE);
            if(!(pixelItem.getPercentage() >= 100 || pixelItem.getPercentage() < 0)) {
                tvPercentage.setVisibility(View.VISIBLE);
                tvPercentage.setText((int) pixelItem.getPercentage() + "%");
            } else {
                tvPercentage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the subscriptions for one bind: visibility, errors and gif frame loads. It is cleared
     * at the start of each loadItem and when the gif view reports it is no longer seen.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Clearing first drops the previous bind's frame load and listeners, so a late result cannot
     * land in recycled views. The two subscribe calls then re-arm those listeners for this bind.
     * The placeholder drawable is loaded before branching so something shows while the real image
     * loads.
     */
    private void loadItem(com.bumptech.glide.RequestManager requestManager, PixelItem pixelItem) {
        disposables.clear();
        subscribeImageVisibility();
        subscribeErrors();
        showPlaceholder();
        requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
        try
        {
            // The branch follows progress: at or below 0 and at or above 100 the gif view plays
            // frames, and anything between shows the static thumbnail. For example, 50 percent
            // takes the static path.
            if (pixelItem.isGif())
            {
                // - Download gif image
                if (TextUtils.isEmpty(gifPath))
                    fetchImage(pixelItem);
                if (pixelItem.getPercentage() <= 0)    // - GrayScale
                {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    // Passes false for isComplete in the uncoloured case; the finished case below
                    // passes true.
                    loadGifFrame(pixelItem, false);
                }
                else if (pixelItem.getPercentage() >= 100)
                {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
                    loadGifFrame(pixelItem, true);
                } else
                { // - partially colored gif -> show static
                    showStaticImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
                    // With no thumbnail yet, downloads it and shows it only if this holder still
                    // shows the same item; otherwise loads the file at gifPath.
                    if (TextUtils.isEmpty(gifPath))
                        fetchImageAndShow(pixelItem);
                    else
                        loadGifFromPath(gifPath, pixelItem);
                }
            }
            else
            { // not a gif
                // Non-gif items always use the static view, downloading first when no thumbnail
                // path exists.
                showStaticImage();

                if(TextUtils.isEmpty(gifPath)) {    // - Download image
                    fetchImageAndShow(pixelItem);
                } else {
                    loadImageFromPath(gifPath, pixelItem);
                }
            }
        } catch (Exception e) {
            // subscribeErrors has already run above, so a synchronous failure reaches
            // showFallbackImage just like an asynchronous one.
            errorSubject.onNext(e);
        }
    }

    /**
     * When the gif view emits that it is out of sight, clears every subscription for this bind,
     * including this one, which stops frame loading for off-screen rows.
     */
    public void subscribeImageVisibility() {
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen()
            .subscribe(this::clearSubscriptions));
    }

    /**
     * clear rather than dispose keeps the composite usable for the next loadItem.
     */
    private void clearSubscriptions(Unit unit) {
        disposables.clear();
    }

    /**
     * As a PublishSubject, it drops errors emitted while no subscription is active, such as after
     * the composite has been cleared.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    public void subscribeErrors() {
        disposables.add(errorSubject.subscribe(this::showFallbackImage));
    }

    /**
     * Falls back to the static view: it resets to the placeholder, then loads the thumbnail at
     * gifPath, and loadImageFile keeps the placeholder if that file is missing.
     */
    private void showFallbackImage(Throwable error) {
        showStaticImage();
        showPlaceholder();
        requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
        loadImageFromPath(gifPath, pixelItem);
    }

    public void loadGifFrame(PixelItem pixelItem, boolean isComplete) {
        // Runs before the frames arrive to undo the placeholder's half alpha and 0.55 sizing.
        applyBiasPercent(displayScale);

        // observeOn moves delivery to the main thread so setDrawableInfo touches the view there;
        // failures go to errorSubject and the fallback.
        disposables.add(
            gifFrameLoader.load(pixelItem, isComplete).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyDrawableInfo, this::reportError));
    }

    private void reportError(Throwable error) {
        errorSubject.onNext(error);
    }

    private void applyDrawableInfo(FrameAnimation frameAnimation) {
        // A null animation is ignored, leaving the gif view as it was.
        if (frameAnimation != null)
            itemImageViewGif.setDrawableInfo(frameAnimation);
    }

    public void loadGifFromPath(String thumbPath, PixelItem pixelItem) {
        // Restores full alpha and the item's size before Glide fills the static view.
        applyBiasPercent(displayScale);
        loadImageFile(thumbPath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    public void loadImageFromPath(String thumbPath, PixelItem pixelItem) {
        // Same steps as loadGifFromPath: the placeholder sizing is undone, then the file is
        // loaded.
        applyBiasPercent(displayScale);
        loadImageFile(thumbPath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    /**
     * Missing files fall back to the placeholder. For an existing file, the Glide signature is the
     * file's modification time, so the cached image is reused until the file is rewritten. The
     * transformation uses the bound item's default display scale, and the cross-fade lasts 100 ms.
     */
    protected void loadImageFile(String path, float displayScale, boolean isMy) {
        File imgFile = new File(path);
        if(imgFile.exists()) {
            requestManager.load(new File(path))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new AlphaBitmapTransformation(itemView.getContext(), pixelItem.getDefaultDisplayScale()))
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(imgFile.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            showPlaceholder();
            requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
        }
    }

    protected void fetchImage(PixelItem pixelItem) {
        // Starts a download and ignores its completion.
        PixelImageLoader.getInstance().submitDownload(pixelItem, ItemViewHolder::discard);
    }

    protected void fetchImageAndShow(PixelItem pixelItem) {
        // The callback checks by reference that the holder still shows the same item object; if
        // the view was recycled for another item, the result is dropped rather than overwriting
        // it.
        PixelImageLoader.getInstance().submitDownload(pixelItem, it -> {
            if (this.pixelItem == pixelItem) showFetchedImage(it);
        });
    }
    private static void discard(PixelItem it) { }

    private void showFetchedImage(PixelItem pixelItem) {
        // Skips a null item, or one still without a thumbnail path after the download.
        if(pixelItem != null && !TextUtils.isEmpty(pixelItem.getThumbnailPath())){
            loadImageFromPath(pixelItem.getThumbnailPath(), pixelItem);
        }
    }

    /**
     * Only one of the two image views is visible at a time; showGifImage is the mirror image.
     */
    private void showStaticImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifImage() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    private void showPlaceholder() {
        showStaticImage();
        // Half alpha and 0.55 in the width and height percents on both views mark the placeholder state.
        // applyBiasPercent undoes it.
        itemImageView.setAlpha(0.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
    }

    private void applyBiasPercent(float percentage) {
        // Restores full alpha and writes the item's display scale into the width and height percents on both image
        // views, so the static and gif views stay in step.
        itemImageView.setAlpha(1f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = percentage;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = percentage;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = percentage;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = percentage;
    }

    /**
     * Thumbnail path of the bound item, read by loadItem and by the error fallback; null or empty
     * means no local thumbnail yet.
     */
    String gifPath;



}
