/*
 * Shows one picture item in a list cell, either as a still thumbnail in itemImageView or as frame
 * animation in itemImageViewGif, with new, pay and GIF/3D badges. bind resets the cell to a faded
 * 55% placeholder and picks a thumbnail path. It then chooses the GIF loader, an existing
 * thumbnail file or a download, and ends with updateBadges. A still thumbnail is not loaded
 * directly: loadThumbnail stores thumbnailFile and resets the layout params, and the layout change
 * listener then hands that file to Glide. GIF loads are RxJava subscriptions kept in disposables,
 * which onDetached clears along with the Glide request and the frames, and load failures go to
 * errorSubject.
 */
package com.cyvotor.pablo.model;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

public class ImageInJustImageItemsVH extends BaseItemVH<ImageInJustImageItemsSectionViewData> {

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;

    @BindView(R.id.newBadge)
    ImageView newBadgeView;

    @BindView(R.id.payBadge)
    ImageView payBadgeView;

    @BindView(R.id.gifBadge)
    ImageView gifBadgeView;

    @BindView(R.id.itemConatiner)
    ViewGroup itemContainer;

    protected PixelItem currentItem;
    // 이미지 로더
    protected RequestManager requestManager;

    /**
     * Fraction of the cell's width and height the picture takes once content is ready, copied from
     * the item's display scale in bind and applied by setItemAlpha.
     */
    float itemScale;
    String thumbnailPath;
    /**
     * File the layout change listener loads; null means nothing to load.
     */
    File thumbnailFile;
    ItemClickCallback<PixelItem> clickListener;
    /**
     * The same params objects the two views hold, captured in bind, so edits by setItemAlpha
     * change the views' sizing directly; loadThumbnail sets them again to force a new layout.
     */
    ConstraintLayout.LayoutParams imageLayoutParams;
    ConstraintLayout.LayoutParams gifLayoutParams;

    /**
     * Holds the GIF loading subscriptions; clear in onDetached disposes them but, unlike dispose,
     * lets the holder add new ones after it is bound again.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Errors from bind and from GIF loading are pushed here; a PublishSubject hands them only to
     * observers subscribed at that moment.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();
    GifBitmapLoader loader;
    int pendingDownloads=0;

    public ImageInJustImageItemsVH(ViewGroup parent, ItemClickCallback callback, RequestManager requestManager, GifBitmapLoader loader) {
        // Inflates without attaching (false) because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_pixelitem_in_just_image_items, parent, false));
        // Fills the @BindView fields through ImageInJustImageItemsVH_ViewBinding, so they are set
        // before the listeners below touch them.
        ButterKnife.bind(this, itemView);
        this.clickListener = callback;
        this.requestManager = requestManager;
        this.loader = loader;


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads currentItem at click time, so the callback gets whichever item is bound
                // now, or null before the first bind.
                if(callback!=null)callback.onItemClick(currentItem);
            }
        });
        // layoutChangeListener is already set here because field initializers run right after the
        // super call, before the rest of the constructor.
        itemImageView.addOnLayoutChangeListener(layoutChangeListener);
    }

    // The thumbnail file is (re)loaded into the image view whenever it is laid out.
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v,  int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // thumbnailFile is non-null only after loadThumbnail found the file on disk.
            if(thumbnailFile!=null && itemImageView!=null) {
                // The file's last modified time is the cache signature, so a thumbnail rewritten
                // at the same path is loaded again instead of served from Glide's cache; the alpha
                // transformation uses 1.0.
                requestManager
                        .load(thumbnailFile)
                        .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1.0f)})
                        .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(thumbnailFile.lastModified()))))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                        .into(itemImageView);
            }
        }
    };

    @Override
    public void bind(ImageInJustImageItemsSectionViewData item, int position) {
        currentItem = item.getPixelItem();
        // Cleared before anything else so a layout pass caused by the placeholder does not load
        // the previous item's file into this reused holder.
        thumbnailFile = null;

        showPlaceholder();
        requestManager.load(R.drawable.icon_placeholder).into(itemImageView);

        // Captured after showPlaceholder, so both params hold 0.55 until setItemAlpha overwrites
        // them with itemScale.
        imageLayoutParams = (ConstraintLayout.LayoutParams) itemImageView.getLayoutParams();
        gifLayoutParams = (ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams();

        // Items with a local id read the first thumbnail saved on the device: the id plus "/0",
        // with name "thumbnail" and extension ".png", is passed to FileUtil.getItemFilePath.
        if(currentItem.getPublishInfo() != null && !TextUtils.isEmpty(currentItem.getPublishInfo().getLocalItemId())) {
            thumbnailPath = FileUtil.getItemFilePath(currentItem.getPublishInfo().getLocalItemId() + "/" + 0, "thumbnail", ".png");
        }else{
            thumbnailPath = currentItem.getThumbnailPath();
        }
        itemScale = currentItem.getDisplayScale();
        try {
            if (currentItem.isGif()) {
                // The download's result goes to onDownloadDone; the GIF branch below still runs at
                // once.
                if (TextUtils.isEmpty(thumbnailPath)) {
                    downloadGif(currentItem);
                }
                // Percentage picks the source: 0 or less loads the non-original frames, 100 or
                // more the original ones, and anything between, such as 40, shows the still
                // thumbnail instead.
                if (currentItem.getPercentage() <= 0) {
                    showGif();
                    loadGif(currentItem,false);
                } else if (currentItem.getPercentage() >= 100) {
                    showGif();
                    loadGif(currentItem,true);
                } else {
                    showImage();
                    showThumbnailFor(thumbnailPath, currentItem);
                }
            } else {
                showImage();
                // With no path, the placeholder stays until onThumbnailDownloaded supplies one.
                if (TextUtils.isEmpty(thumbnailPath)) {
                    downloadThumbnail(currentItem);
                } else {
                    showThumbnail(thumbnailPath);
                }
            }
        }catch(Exception e){
            errorSubject.onNext(e);
        }
        updateBadges();
    }

    /**
     * Clears the Glide request, drops pending GIF subscriptions so applyGifInfo cannot reach a
     * detached view, and stops the animation.
     */
    public void onDetached() {
        Glide.with(itemImageView).clear(itemImageView);
        disposables.clear();
        itemImageViewGif.stopFrames();
    }

    public void loadGif(PixelItem item,boolean loadOriginal) {
        setItemAlpha(itemScale);
        // loader.load returns a Maybe; observeOn moves both result and error to the main thread,
        // where the views may be touched.
        io.reactivex.Maybe<FrameAnimation> singleToLoad = loader.load(item,loadOriginal);
        disposables.add(
                singleToLoad.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                  info->applyGifInfo(item, info),
                  error->reportError(error)
                )
        );
    }

    private void applyGifInfo(PixelItem pixelItem,FrameAnimation info) {
        // Guards against a null animation; an empty Maybe never calls this at all.
        if(info!=null) {
            // The animation is named with the item id before the view receives it.
            info.setName(pixelItem.getItemId());
            itemImageViewGif.setDrawableInfo(info);
        }
    }

    private void reportError(Throwable error) {
        errorSubject.onNext(error);
    }

    /**
     * The item argument is not read; the result matches showThumbnail.
     */
    public void showThumbnailFor(String filePath,PixelItem item){
        setItemAlpha(itemScale);
        loadThumbnail(filePath);
    }

    public void showThumbnail(String filePath){
        setItemAlpha(itemScale);
        loadThumbnail(filePath);
    }

    /**
     * When the file exists, the placeholder request is cleared and setLayoutParams asks for a new
     * layout, whose layout change listener then loads thumbnailFile at the size set by
     * setItemAlpha.
     */
    protected void loadThumbnail(String filePath){
        thumbnailFile = new File(filePath);
        if(thumbnailFile.exists()) {
            Glide.with(itemImageView).clear(itemImageView);
            itemImageView.setLayoutParams(imageLayoutParams);
            itemImageViewGif.setLayoutParams(gifLayoutParams);
        }else {
            CrashLogger.debug("justoneimage",currentItem.getItemId()+"set placeholder in loadthumbnail");
            thumbnailFile = null;
            showPlaceholder();
            requestManager.load(R.drawable.icon_placeholder).into(itemImageView);
        }
    }

    protected void downloadGif(PixelItem currentItem) {
        PixelImageLoader.getInstance().toGrayscale(currentItem,
                imageItem -> {
                    onDownloadDone(imageItem);
                });
    }

    /**
     * Each call adds one to pendingDownloads. onThumbnailDownloaded takes it back when it calls back.
     */
    protected void downloadThumbnail(PixelItem currentItem) {
        pendingDownloads++;
        PixelImageLoader.getInstance().toGrayscale(currentItem,
                imageItem -> {
                    onThumbnailDownloaded(currentItem, imageItem);
                });
    }

    // Every callback counts down; only a download for the item still bound shows its thumbnail.
    private void onThumbnailDownloaded(PixelItem currentItem, PixelItem imageItem) {
        // A callback with no item or no thumbnail path also drops the count, but shows nothing.
        pendingDownloads--;
        // The identity check skips results for an item this recycled holder no longer shows; an
        // equal but different object also fails it.
        if(imageItem!=null && !TextUtils.isEmpty(imageItem.getThumbnailPath()) && currentItem==this.currentItem) {
                CrashLogger.debug("justoneimage",currentItem.getItemId()+"setNotGifImage After download");
                showThumbnail(imageItem.getThumbnailPath());
        }
    }

    private static void onDownloadDone(PixelItem imageItem) {
    }


    protected void showImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    protected void showGif() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    /**
     * Dims the picture to half opacity and shrinks both views to 55% of their constraints; the
     * params are changed in place, without a layout request of their own.
     */
    protected void showPlaceholder() {
        showImage();
        itemImageView.setAlpha(1.0f * 0.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
    }

    /**
     * Sets full opacity and sizes both views to scale; for a scale of 0.8 each takes 80% of its
     * constrained width and height.
     */
    protected void setItemAlpha(float scale) {
        itemImageView.setAlpha(1.0f);
        imageLayoutParams.matchConstraintPercentWidth = scale;
        imageLayoutParams.matchConstraintPercentHeight = scale;
        gifLayoutParams.matchConstraintPercentWidth = scale;
        gifLayoutParams.matchConstraintPercentHeight = scale;
    }

    /**
     * Each badge gets an explicit visibility in every branch because the holder is reused for
     * other items.
     */
    protected void updateBadges() {
        {
            if (currentItem.isNewItem()) {
                newBadgeView.setVisibility(View.VISIBLE);
            } else {
                newBadgeView.setVisibility(View.GONE);
            }
        }

        {
            // The pay badge shows only for a subscription item when the user state is not
            // subscribed; advertisements get the -1 marker and stay hidden.
            if (currentItem.isSubscribeUserState()) {
                payBadgeView.setVisibility(View.GONE);
            } else if (currentItem.isAdvertisement() || currentItem.isSubscription()) {
                int  payIcon ;
                if(currentItem.isAdvertisement()){
                    payIcon = -1;
                }else {
                    payIcon = R.drawable.icon_thumbnail_gem;
                }
                if (payIcon != -1) {
                    payBadgeView.setImageDrawable(payBadgeView.getResources().getDrawable(payIcon));
                    payBadgeView.setVisibility(View.VISIBLE);
                } else {
                    payBadgeView.setVisibility(View.GONE);
                }
            } else {
                payBadgeView.setVisibility(View.GONE);
            }
        }

        {
            if (currentItem.isGif()) {
                gifBadgeView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_gif));
                gifBadgeView.setVisibility(View.VISIBLE);
            } else if (currentItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
                gifBadgeView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_3_d));
                gifBadgeView.setVisibility(View.VISIBLE);
            } else {
                gifBadgeView.setVisibility(View.GONE);
            }
        }
    }

}
