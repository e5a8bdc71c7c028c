/*
 * Binds one PixelItem into a grid cell that holds two image views, one for static artwork and one
 * for animated frames, and shows exactly one of them. bind picks the path: GIF items with no
 * progress or full progress decode frames through gifBitmapLoader, partly colored GIFs and all
 * other items show a static thumbnail loaded with Glide, and items without a thumbnail path also
 * start a PixelImageLoader download. Per-bind RxJava subscriptions live in disposables, which the
 * next bind or the GIF view leaving sight clears. Failures from bind or frame loading travel
 * through errorSubject to a handler that falls back to the placeholder and the static path. Badges
 * are refreshed last on every bind.
 */
package com.cyvotor.pablo.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

public class PixelArtworkViewHolder extends AbsPixelItemVH {

    /**
     * Holds every subscription made during a bind, so one clear() drops the visibility watch, the
     * error handler and any pending frame load together.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    String artworkPath;

    /**
     * Decode size in pixels for GIF frames; computeSize sets it in bind, and setScale overwrites
     * it whenever the views are resized.
     */
    int pixelWidth, pixelHeight;
    float aspectRatio;

    /**
     * Feeds onDrawableInfoError only while its subscription sits in disposables; a PublishSubject
     * keeps no past values, so errors pushed after a clear are not replayed at the next bind.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    public PixelArtworkViewHolder(ViewGroup parent, ItemClickCallback listener, com.bumptech.glide.RequestManager glideManager, GifBitmapLoader gifBitmapLoader) {
        super(parent, listener, glideManager, gifBitmapLoader, R.layout.rv_item_pixel_artwork);
    }

    @Override
    protected void setupViews() {
        // The cell is square at half the screen width minus 28dp, e.g. a 1080px screen at density
        // 3 gives (1080 - 84) / 2 = 498px per side.
        int padding = (int) DisplayUtils.dipToPxWithContext(itemView.getContext(), 28);
        int displayWidth = (DisplayUtils.getScreenSize().x - padding) / 2;
        setSize(displayWidth, displayWidth);
    }

    /**
     * Subscriptions are reset first so frame loads still pending for the item this recycled holder
     * showed before stop; the error subscription is made before any loading so failures raised
     * inside this bind are handled.
     */
    @Override
    public void bind(final PixelItem pixelItem, final int colorIndex) {
        disposables.clear();
        subscribeToVisibility();
        subscribeToErrors();

        item = pixelItem;
        // artworkPath and aspectRatio are kept in fields because the error handler reads them
        // again later.
        this.artworkPath = item.getThumbnailPath();
        this.aspectRatio = item.getDisplayScale();

        // 크기 측정
        computeSize(aspectRatio);

        // Any exception thrown while choosing or starting a load goes to errorSubject, so the
        // fallback runs instead of the bind failing, and badges are still updated below.
        try{
            if(pixelItem.isGif()){
                // 그레이 스케일
                if(pixelItem.getPercentage() <= 0) {
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    // forceColorMode false here and true in the next branch is the only difference
                    // between the two full-GIF cases; both decode at the size computeSize just
                    // set.
                    loadGif(pixelItem, false, pixelWidth, pixelHeight);
                }
                // 컬러 일때
                else if(pixelItem.getPercentage() >= 100){
                    showGifImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
                    loadGif(pixelItem, true, pixelWidth, pixelHeight);
                }else{
                    // 부분 컬러 일때
                    showStaticImage();
                    com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)"+ pixelItem.getPercentage() + "%");
                    // For progress strictly between 0 and 100, e.g. 40, the GIF is not animated
                    // and the thumbnail of the partly colored work is shown instead.
                    loadArtwork(artworkPath, pixelItem);
                }

                // With no thumbnail path a download starts after the mode above is set up, and
                // its result loads the static artwork over the placeholder.
                if(TextUtils.isEmpty(artworkPath)){
                    loadBitmapInfo(pixelItem);
                }
            }else{
                // Non-GIF items never use the frame view.
                showStaticImage();
                if(TextUtils.isEmpty(artworkPath)){
                    loadDrawableInfo(pixelItem);
                }else{
                    // With a path the file is loaded directly; if the file is missing,
                    // loadImageFile falls back to the placeholder.
                    loadArtworkFromPath(artworkPath, pixelItem);
                }
            }
        }catch (Exception ignore){
            errorSubject.onNext(ignore);
        }

        updateBadges();
    }

    public void subscribeToVisibility() {
        // Watches the GIF view's not-seen stream for the current bind.
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen()
                .subscribe(this::onNotBeingSeen));
    }

    /**
     * Clearing here also disposes the subscription that delivered this call, so visibility and
     * errors go unwatched until the next bind subscribes again.
     */
    private void onNotBeingSeen(Unit __) {
        com.tencent.mm.opensdk.utils.Log.d("gifTest", "--- subscription stopped as view not being seen " + item.getItemId());
        disposables.clear();
    }

    public void subscribeToErrors() {
        disposables.add(errorSubject
                // 여기서 오류를 잡는다
                .subscribe(this::onDrawableInfoError));

    }

    /**
     * Recovery path: puts up the half-transparent placeholder first, then retries with a static
     * image only, never the frame view, so a failing decode does not lead back into loadGif.
     */
    private void onDrawableInfoError(Throwable e) {
        com.tencent.mm.opensdk.utils.Log.d("gifTest", "throwable in drawableInfo setting!- " + e.toString());

        showStaticImage();

        showPlaceholder();
        glideManager.load(R.drawable.icon_placeholder).into(itemImageView);

        // Mirrors bind's non-GIF branch: no path means a download whose callback loads the artwork
        // later.
        if(TextUtils.isEmpty(artworkPath)){
            loadDrawableInfo(item);
        }else{
            loadArtworkFromPath(artworkPath, item);
        }
    }

    /**
     * width and height are the decode size; if the Maybe completes empty, neither callback runs
     * and the view keeps what it shows.
     */
    public void loadGif(final PixelItem pixelItem, boolean forceColorMode, int  width, int height) {
        io.reactivex.Maybe<FrameAnimation> drawableObservable = gifBitmapLoader.load(pixelItem, forceColorMode, width, height);

        // Results are delivered on the main thread because applyDrawableInfo touches views; errors
        // go through onError into errorSubject and so to the fallback.
        disposables.add(drawableObservable
                // 여기는 gif 를 보여주는 역할
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(drawableInfo -> applyDrawableInfo(pixelItem, drawableInfo)
                        , this::onError));
    }

    /**
     * The view is resized to its full display scale only once frames arrive, and the animation is
     * tagged with the item id before the GIF view receives it.
     */
    private void applyDrawableInfo(final PixelItem pixelItem, FrameAnimation drawableInfo) {
        if(drawableInfo != null) {
            showFullSize(aspectRatio);
            com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- drawableInfo set!");
            drawableInfo.setName(pixelItem.getItemId());
            itemImageViewGif.setDrawableInfo(drawableInfo);

        } else {
            com.tencent.mm.opensdk.utils.Log.d("gifTest", "drawableinfo null in drawableInfo setting!!");
        }
    }

    private void onError(Throwable e) {
        errorSubject.onNext(e);
    }

    /**
     * Same steps as loadArtworkFromPath: restore full size and alpha, then load url as a local
     * file path.
     */
    public void loadArtwork(final String url, final PixelItem pixelItem) {
        showFullSize(aspectRatio);
        loadImageFile(url, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    public void loadArtworkFromPath(final String filePath, final PixelItem pixelItem) {
        showFullSize(aspectRatio);
        loadImageFile(filePath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    /**
     * Loads a local thumbnail into the static view; the transformation takes its scale from the
     * bound item's default display scale.
     */
    protected void loadImageFile(String thumbPath, float aspectRatio, boolean isMyItem) {
        File thumbFile = new File(thumbPath);
        if (thumbFile.exists()) {
            // Keying the cache on the file's last-modified time makes Glide reload when the same
            // path is rewritten, instead of showing the old cached thumbnail.
            glideManager.load(new File(thumbPath))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), item.getDefaultDisplayScale())})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(thumbFile.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            // File not exist!!!!
            showPlaceholder();
            // A missing file leaves the half-transparent placeholder at 55% size, overriding the
            // full size the caller set.
            glideManager.load(R.drawable.icon_placeholder).into(itemImageView);
        }
    }

    protected void loadBitmapInfo(PixelItem pixelItem){
        // Starts the download. The callback loads the static artwork from the result.
        PixelImageLoader.getInstance().toGrayscale(pixelItem, downloaded -> loadArtworkOf(downloaded));
    }

    /**
     * Same download and callback as loadBitmapInfo; bind uses it for non-GIF items and
     * onDrawableInfoError for its retry.
     */
    protected void loadDrawableInfo(PixelItem pixelItem){
        PixelImageLoader.getInstance().toGrayscale(pixelItem, downloaded -> loadArtworkOf(downloaded));
    }

    private void loadArtworkOf(PixelItem downloaded) {
        // Null results, items still without a thumbnail path, or items no longer bound to this
        // holder are skipped and the view keeps what it shows.
        if(downloaded != null && !TextUtils.isEmpty(downloaded.getThumbnailPath())
                && item != null && TextUtils.equals(downloaded.getItemId(), item.getItemId())) {
            loadArtworkFromPath(downloaded.getThumbnailPath(), downloaded);
        }
    }

    /**
     * The two views are switched together, so exactly one of them is visible after either call.
     */
    protected void showStaticImage(){
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    protected void showGifImage(){
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    /**
     * Only computes the decode size and leaves layout untouched, e.g. a layout of 498 by 498 with
     * scale 0.8 gives 398 by 398.
     */
    public void computeSize(float totalScale) {
        int requiredWidth = readLayoutWidth();
        int requiredHeight = readLayoutHeight();

        pixelWidth = (int) (requiredWidth * totalScale);
        pixelHeight = (int) (requiredHeight * totalScale);
    }


    /**
     * Sizes both image views to the scaled layout size and centers them with equal margins: 498 at
     * scale 0.55 gives 273 wide, with (498 - 273) / 2 = 112 on each side.
     */
    @Override
    protected void setScale(float totalScale) {
        int requiredWidth = readLayoutWidth();
        int requiredHeight = readLayoutHeight();

        pixelWidth = (int) (requiredWidth * totalScale);
        int marginLR  = (requiredWidth - pixelWidth) / 2;
        pixelHeight = (int) (requiredHeight * totalScale);
        int marginUD = (requiredHeight - pixelHeight) / 2;

        ViewGroup.MarginLayoutParams bodyLayoutParams = (ViewGroup.MarginLayoutParams) itemImageView.getLayoutParams();

        bodyLayoutParams.setMargins(marginLR, marginUD, marginLR, marginUD);
        bodyLayoutParams.width = pixelWidth;
        bodyLayoutParams.height = pixelHeight;

        // Both views receive the same params object, so after this call they share size and
        // margins.
        itemImageView.setLayoutParams(bodyLayoutParams);
        itemImageViewGif.setLayoutParams(bodyLayoutParams);
    }

    /**
     * Marks a missing thumbnail: static view, half alpha, 55% size.
     */
    protected void showPlaceholder() {
        showStaticImage();
        itemImageView.setAlpha(0.5f);
        setScale(0.55f);
    }

    /**
     * Alpha is reset because a recycled holder may still carry the placeholder's 0.5.
     */
    protected void showFullSize(float fullSize) {
        itemImageView.setAlpha(1f);
        setScale(fullSize);
    }

    /**
     * Edit mode hides every badge but the edit marker; otherwise the new badge stays hidden, the
     * gem shows only for subscription items that are not ads when the user is not in subscribed
     * state, GIF wins over 3D for the type badge, and progress shows from 0 up to just below 100.
     */
    @Override
    protected void updateBadges() {
        if(item.isEditMode()) {
            // 편집모드 에서는 편집 표시만 남기고 다른 표식은 감춘다.
            editBadgeView.setSelected(item.isSelected());
            editBadgeView.setVisibility(View.VISIBLE);
            newBadgeView.setVisibility(View.GONE);
            payBadgeView.setVisibility(View.GONE);
            gifBadgeView.setVisibility(View.GONE);
            percentageBadge.setVisibility(View.GONE);
        } else {
            editBadgeView.setVisibility(View.GONE);
            newBadgeView.setVisibility(View.GONE);

            if (item.isSubscribeUserState()) {
                payBadgeView.setVisibility(View.GONE);

            } else if (item.isAdvertisement() || item.isSubscription()) {
                // advertisement
                int drawableRes = item.isAdvertisement() ? -1 : R.drawable.icon_thumbnail_gem;

                // -1 marks an advertisement, which gets no pay badge.
                if(drawableRes != -1) {
                    payBadgeView.setImageDrawable(payBadgeView.getResources().getDrawable(drawableRes));
                    payBadgeView.setVisibility(View.VISIBLE);
                } else {
                    payBadgeView.setVisibility(View.GONE);
                }
            } else {
                // free item
                payBadgeView.setVisibility(View.GONE);
            }

            // Gif 표식
            if(item.isGif()) {
                Drawable drawable = itemView.getResources().getDrawable(R.drawable.icon_thumbnail_gif);
                gifBadgeView.setImageDrawable(drawable);
                gifBadgeView.setVisibility(View.VISIBLE);
            } 
            // 3D 표식
            else if (item.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
                Drawable drawable = itemView.getResources().getDrawable(R.drawable.icon_thumbnail_3_d);
                gifBadgeView.setImageDrawable(drawable);
                gifBadgeView.setVisibility(View.VISIBLE);
            } else {
                gifBadgeView.setVisibility(View.GONE);
            }

            // 퍼센티지 표식
            if (item.getPercentage() >= 100 || item.getPercentage() < 0) {
                percentageBadge.setVisibility(View.GONE);
            } else {
                percentageBadge.setVisibility(View.VISIBLE);
                // Progress is truncated, not rounded: 42.7 shows as 42%, and 0 still shows as 0%.
                percentageBadge.setText((int)item.getPercentage() + "%");
            }
        }
    }

}
