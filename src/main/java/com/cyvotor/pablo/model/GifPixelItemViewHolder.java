/*
 * Binds one pixel item in a list to either an animated frame view or a static image view,
 * depending on whether the item is a GIF and how far it has been colored. Each bind first shows a
 * dimmed placeholder at 55 percent scale, then starts an animation load or a thumbnail load sized
 * by the item's display scale. Animation loads, errors and view visibility share one
 * CompositeDisposable, which is cleared on each rebind and whenever the animated view reports that
 * it is no longer seen. Load errors and exceptions thrown during bind both go through
 * errorSubject, which falls back to showing the static thumbnail.
 */
package com.cyvotor.pablo.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

public class GifPixelItemViewHolder extends AbsPixelItemVH{

    /**
     * Pixel size of the content at the current scale, recomputed by setScale and computeScaledSize
     * and passed to the animation loader.
     */
    int scaledWidth;
    int scaledHeight;
    float scale;
    String imagePath;
    /**
     * Holds the visibility, error and animation-load subscriptions of the current bind.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Sends both asynchronous load errors and synchronous bind exceptions to one handler.
     */
    io.reactivex.subjects.PublishSubject <Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();



    public GifPixelItemViewHolder(ViewGroup parent, ItemClickCallback listener, com.bumptech.glide.RequestManager requestManager, GifBitmapLoader gifBitmapLoader, int itemHeightPx) {
        super(parent, listener, requestManager,gifBitmapLoader, itemHeightPx);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bind(PixelItem item, int position) {
        // Subscribed before any loading starts so that errors emitted during this bind already
        // reach onDrawableError. The previous bind's subscriptions and loads are dropped first.
        disposables.clear();
        subscribeImageVisibility();
        subscribeErrors();
        this.item = item;
        imagePath = item.getThumbnailPath();
        scale = item.getDisplayScale();

        // Shown while any load is pending; it also resets the size fields to the placeholder's
        // 0.55 scale.
        showPlaceholder();
        glideManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);

        // Has to come after showPlaceholder, which overwrote scaledWidth and scaledHeight; for
        // example, a 200 by 100 layout at scale 0.8 gives 160 by 80 for the animation load.
        computeScaledSize(scale);

        try {
            if (item.isGif()) {
                Log.d("holderId","holder Id is : "+this.hashCode());

                // The fetch result is discarded, and the animation below is loaded whether or not
                // the fetch has finished. The partially colored case below fetches and shows the
                // thumbnail itself.
                if (TextUtils.isEmpty(imagePath)) {
                    fetchDrawableInfo(item);
                }

                // The percentage picks the mode: 0 or less loads the uncolored animation, 100 or
                // more loads the colored one, and anything in between shows a static thumbnail.
                if(item.getPercentage() <= 0){

                    showGifView();
                    Log.d("gifTest", item.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    loadGif(item,false,scaledWidth,scaledHeight);

                }
                else if (item.getPercentage() >= 100){

                    showGifView();
                    Log.d("gifTest",item.getItemId()+"--- gif onBindView Started!!!(Completed)");
                    loadGif(item, true, scaledWidth, scaledHeight);
                }
                else{

                    showStaticImage();
                    Log.d("gifTest",item.getItemId()+"--- gif onBindView Started!!!(Partially Colored)" + item.getPercentage() + "%" );
                    if (TextUtils.isEmpty(imagePath)) {
                        fetchAndShow(item);
                    } else {
                        bindLocalFile(imagePath, item);
                    }
                }

            } else {

                showStaticImage();

                if (TextUtils.isEmpty(imagePath)) {

                    fetchAndShow(item);

                } else {

                    bindRemoteFile(imagePath, item);
                }
            }
        } catch (Exception e) {
            // Takes the same path as load errors, so the holder falls back to the static
            // thumbnail.
            errorSubject.onNext(e);
        }
        // Runs on every path, including after an exception has been handled.
        updateBadges();

    }

    public void subscribeImageVisibility(){
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen()
                .subscribe(notBeingSeen -> onViewNotSeen(notBeingSeen)));

    }

    private void onViewNotSeen(Unit notBeingSeen){

        Log.d("gifTest","--- subscription stopped as view not being seen "+item.getItemId());
        // Clearing also drops the error subscription, so load errors after this point go unhandled
        // until the next bind subscribes again.
        disposables.clear();

    }

    public void subscribeErrors(){
        disposables.add(errorSubject
                .subscribe(drawableInfo -> onDrawableError(drawableInfo)));
    }

    private void onDrawableError(Throwable item){

        Log.d("gifTest","throwable in drawableInfo setting!- "+item.toString());
        // Switches to the static view first, since the failure may have come from the animated
        // path.
        showStaticImage();

        showPlaceholder();
        glideManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);

        // Makes the same thumbnail choice as a non-GIF bind.
        if (TextUtils.isEmpty(imagePath)) {
            fetchAndShow(this.item);

        } else {
            bindRemoteFile(imagePath, this.item);
        }
    }

    public void loadGif(PixelItem item, boolean explode, int width, int height){

        io.reactivex.Maybe<AnimationCache.FrameAnimation> itemDisposable = gifBitmapLoader.load(item,explode,width,height);
        // Results are handled on the main thread because they change views, and the subscription
        // sits in disposables, so a rebind or an unseen view cancels it.
        disposables.add(itemDisposable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(drawableInfo -> applyDrawableInfo(item, drawableInfo),throwable -> emitError(throwable)));
    }

    private void applyDrawableInfo(PixelItem item, AnimationCache.FrameAnimation drawableInfo){

        // A null result leaves the placeholder in place.
        if (drawableInfo == null) {
            Log.d("gifTest","drawableinfo null in drawableInfo setting!!");
        } else {
            // Restores full opacity and the item's own scale before the frames are attached.
            showFullImage(scale);
            Log.d("gifTest",item.getItemId() + "--- drawableInfo set!");
            drawableInfo.setName(item.getItemId());
            itemImageViewGif.setDrawableInfo(drawableInfo);
        }
    }

    private void emitError(Throwable throwable){
        errorSubject.onNext(throwable);
    }

    public void bindLocalFile(String filePath, PixelItem item) {
        showFullImage(scale);
        loadImageFile(filePath, item.getDisplayScale(),item.isMy());
    }

    public void bindRemoteFile(String filePath, PixelItem item) {
        showFullImage(scale);
        loadImageFile(filePath, item.getDisplayScale(),item.isMy());
    }

    protected void loadImageFile(String filePath, float scale, boolean isMyTreasure) {
        File imageFile = new File(filePath);
        if (imageFile.exists()) {
            // The transformation uses the held item's default display scale, and the signature
            // uses the file's modification time, so a rewritten file at the same path is not
            // served from Glide's cache.
            glideManager.load(new File(filePath))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(),item.getDefaultDisplayScale())})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(imageFile.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        }
        else {
            // A path with no file behind it falls back to the dimmed placeholder.
            showPlaceholder();
            glideManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
        }
    }

    protected void fetchDrawableInfo(PixelItem item){

        // The callback does nothing with the result.
        PixelImageLoader.getInstance().toGrayscale(item,
                PixelItem -> GifPixelItemViewHolder.ignoreItem(PixelItem));
    }
    private static void ignoreItem(PixelItem item){};


    protected void fetchAndShow(PixelItem item) {
        PixelImageLoader.getInstance().toGrayscale(item,
                PixelItem -> {
                    // The holder may have been rebound to another item before this callback runs;
                    // a stale result is dropped so it cannot replace the new item's image.
                    if (this.item == item) {
                        showItemFile(PixelItem);
                    }
                });
    }

    private void showItemFile(PixelItem item) {
        // Nothing is shown if the callback delivers no item or no thumbnail path, which leaves the
        // placeholder.
        if (item != null && !TextUtils.isEmpty(item.getThumbnailPath())) {
            bindRemoteFile(item.getThumbnailPath(), item);
        }
    }

    protected void showStaticImage(){
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    protected void showGifView(){
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }


    public void computeScaledSize(float scale){

        int contentWidth = readLayoutWidth();
        int contentHeight = readLayoutHeight();

        // Only the size fields change here; layout params are left as they are.
        scaledWidth = (int) (contentWidth * scale);
        scaledHeight = (int) (contentHeight * scale);

    }

    @Override
    protected void setScale(float scale) {

        final int containerWidth = readLayoutWidth();
        final int containerHeight = readLayoutHeight();

        scaledWidth = (int) (containerWidth * scale);
        // Centers the content: a 200 by 100 container at scale 0.55 gives 110 by 55, with margins
        // of 45 and 22 (integer division of 45 by 2).
        int horizontalMargin = (containerWidth - scaledWidth) / 2;

        scaledHeight = (int) (containerHeight * scale);
        int verticalMargin = (containerHeight - scaledHeight) / 2;

        ViewGroup.MarginLayoutParams imageParams =
                (ViewGroup.MarginLayoutParams) itemImageView.getLayoutParams();
        imageParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        ViewGroup.MarginLayoutParams gifParams =
                (ViewGroup.MarginLayoutParams) itemImageViewGif.getLayoutParams();
        gifParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);


        imageParams.width = scaledWidth;
        imageParams.height = scaledHeight;

        gifParams.width = scaledWidth;
        gifParams.height = scaledHeight;
        // Both views get the same size and margins, so switching between them keeps the content in
        // the same place.
        itemImageView.setLayoutParams(imageParams);
        itemImageViewGif.setLayoutParams(gifParams);

    }


    protected void showPlaceholder() {
        showStaticImage();
        itemImageView.setAlpha(0.5f);
        // A fixed scale for placeholders, independent of the item's display scale.
        setScale(0.55f);
    }

    protected void showFullImage(float scale) {
        itemImageView.setAlpha(1f);
        setScale(scale);
    }

}
