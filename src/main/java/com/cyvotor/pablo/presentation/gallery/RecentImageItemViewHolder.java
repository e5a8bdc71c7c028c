/*
 * Binds one gallery row into a card that shows a thumbnail or animated GIF, a like count with a
 * heart toggle, the owner's nickname and an owner-only layout. bind() stores the row, item and
 * request manager, then bindImage picks the image path: GIF items go through bindGifItem, which
 * chooses by coloring percentage between a grayscale GIF, a full-color GIF and a static thumbnail,
 * while other items load the local thumbnail or a grayscale remote cover. Clicks on the whole card
 * and on the setting, heart and nickname touch areas are re-emitted as this holder through four
 * subjects, and heart clicks also flip the like state locally. Per-bind subscriptions live in one
 * CompositeDisposable cleared at each image bind, and load failures travel through errorSubject to
 * a fallback image.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.animation.AnimatorInflater;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 현재 만든 그림의 view holder
 */

class RecentImageItemViewHolder extends BaseGalleryViewHolder {
    private static final Typeface SANS_SERIF = Typeface.create("sans-serif", Typeface.NORMAL);
    /**
     * Created lazily by the first grayscale load in bindGalleryImage, then reused for every later
     * grayscale load by this holder.
     */
    private ColorMatrix saturationMatrix;
    private ColorMatrixColorFilter grayscaleFilter;
    @BindView(R.id.itemImageView)
    ImageView itemImageView;
    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;
    @BindView(R.id.gifBadge)
    ImageView gifBadge;
    @BindView(R.id.rank)
    TextView mRank;
    @BindView(R.id.tv_nickname)
    TextView mNickName;
    @BindView(R.id.bt_setting)
    ImageView bt_setting;

    @BindView(R.id.tv_likes)
    TextView tv_likes;
    @BindView(R.id.bt_heart)
    ImageView bt_heart;
    @BindView(R.id.heartTouchArea)
    View heartTouchArea;
    @BindView(R.id.settingTouchArea)
    View settingTouchArea;
    @BindView(R.id.nickNameTouchArea)
    View nickNameTouchArea;
    @BindView(R.id.myLayout)
    View myLayout;
    /**
     * The four click subjects are created in the constructor before any click stream subscribes
     * into them; outside code listens through the getters.
     */
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> clickSubject;
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> settingClickSubject;
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> heartClickSubject;
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> nickNameClickSubject;
    private com.bumptech.glide.RequestManager glideRequests;
    private GalleryItem galleryItem;
    /**
     * Row from the latest bind; stays null until the first bind, which is why refreshHeart checks
     * it.
     */
    private GalleryItemRow bindItem;
    /**
     * Computed in bind and read later by the static, partially colored and fallback image paths,
     * so it must be set before bindImage runs.
     */
    String thumbnailPath;
    /**
     * Holds the visibility, error and GIF-load subscriptions of the current bind; cleared at the
     * start of each image bind and whenever the GIF view reports it is not being seen.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Lives as long as the holder, but its events only reach showFallbackImage while the
     * subscription made in subscribeToErrors is still held in disposables.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();
    GifFrameLoader gifFrameLoader;
    GalleryOverallViewModel viewModel;
    float displayScale;
    /**
     * Either a real state list animator target or a no-op one, chosen by API level, so
     * refreshHeart can call it unconditionally.
     */
    private StateListAnimatorTarget heartAnimator;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getClickSubject() {
        return clickSubject;
    }

    /**
     * ButterKnife binding has to run before the click wiring, because the touch-area fields it
     * fills are the sources of the click streams.
     */
    public RecentImageItemViewHolder(View itemView, GifFrameLoader gifLoader, GalleryOverallViewModel viewModel) {
        super(itemView);
        clickSubject = io.reactivex.subjects.PublishSubject.create();
        settingClickSubject = io.reactivex.subjects.PublishSubject.create();
        heartClickSubject = io.reactivex.subjects.PublishSubject.create();
        nickNameClickSubject = io.reactivex.subjects.PublishSubject.create();
        this.gifFrameLoader = gifLoader;
        this.viewModel = viewModel;
        ButterKnife.bind(this, itemView);
        final RecentImageItemViewHolder holder = this;
        // Each click is mapped to this holder and dropped when ViewHolderUtils.isValidViewHolder
        // rejects it, so subscribers receive the holder rather than the clicked view.
        com.jakewharton.rxbinding2.view.RxView.clicks(itemView).map(v -> holder).filter(ViewHolderUtils::isValidViewHolder).subscribe(clickSubject);
        com.jakewharton.rxbinding2.view.RxView.clicks(settingTouchArea).map(v -> holder).filter(ViewHolderUtils::isValidViewHolder).subscribe(settingClickSubject);
        com.jakewharton.rxbinding2.view.RxView.clicks(heartTouchArea).map(v -> holder).filter(ViewHolderUtils::isValidViewHolder).subscribe(heartClickSubject);
        com.jakewharton.rxbinding2.view.RxView.clicks(nickNameTouchArea).map(v -> holder).filter(ViewHolderUtils::isValidViewHolder).subscribe(nickNameClickSubject);
        // Loading a state list animator needs API 21 (Lollipop) or later; older devices get the
        // no-op target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.heartAnimator = new StateListAnimatorSetter();
            heartAnimator.setStateListAnimator(AnimatorInflater.loadStateListAnimator(itemView.getContext(), R.animator.heart_scale));
        } else {
            this.heartAnimator = new NoOpStateListAnimatorTarget();
        }

        // The holder reacts to heart clicks itself on the main thread; because a subject
        // multicasts, outside subscribers of getHeartClickSubject see the same click.
        heartClickSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(vw -> {
                    refreshHeart(vw); //Animate
                });

    }


    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getSettingClickSubject() {
        return settingClickSubject;
    }
    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getHeartClickSubject() {
        return heartClickSubject;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getNickNameClickSubject() {
        return nickNameClickSubject;
    }

    /**
     * Ignores heart clicks that arrive before the first bind. The like is toggled before
     * updateLikes, so the heart and count show the new state.
     */
    private void refreshHeart(RecyclerView.ViewHolder vw) {
        if (bindItem != null) {
            heartAnimator.applyStateListAnimator(bt_heart);
            bindItem.toggleLike();
            updateLikes(bindItem);
        }

    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself.
     */
    public static RecentImageItemViewHolder create(ViewGroup parentView, int layout, GifFrameLoader gifLoader, GalleryOverallViewModel viewModel) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(layout, parentView, false);
        return new RecentImageItemViewHolder(view, gifLoader, viewModel);
    }

    /**
     * Order matters: galleryItem and thumbnailPath are assigned before bindImage, whose static and
     * fallback paths read those fields rather than the row.
     */
    @Override
    public void bind(com.bumptech.glide.RequestManager requestManager, GalleryRow row) {
        bindItem = (GalleryItemRow) row;
        this.galleryItem = bindItem.getGalleryItem();
        this.glideRequests = requestManager;
        thumbnailPath = getThumbnailPath(bindItem);
        displayScale = galleryItem.getDisplayScale();
        Log.d("recentItems", "image item bind started for viewid : " + bindItem.getItemId());

        gifBadge.setVisibility(galleryItem.isGif() ? View.VISIBLE : View.GONE);
        bindImage(requestManager, bindItem);
        updateLikes(bindItem);
        updateOwnerLayout(bindItem);
        // The rank badge is always hidden for this list.
        hideRank(Integer.toString(bindItem.getPosition()));
        setNickName(bindItem.getGalleryItem().getNickName());

    }

    private void hideRank(String rankText) {
        mRank.setVisibility(View.GONE);
    }

    private void setNickName(String nickName) {
        mNickName.setText(nickName);
    }


    private void updateOwnerLayout(GalleryItemRow itemRow) {
        // The owner-only layout is shown only when the row carries publish info.
        if (itemRow.getPublishInfo() != null) {
            myLayout.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
        }
    }

    private void updateLikes(GalleryItemRow itemRow) {

        bt_heart.setSelected(itemRow.isLiked());

        // Locale.US grouping gives the same digits on every device, e.g. 12345 becomes "12,345".
        final String likeCount = NumberFormat.getNumberInstance(Locale.US).format(itemRow.getGalleryItem().getLikeCount());

        String resText = String.format(tv_likes.getContext().getResources().getString(R.string.liked_count),
                likeCount);
        // numIdx2 is the inclusive index of the last digit, so spans end at numIdx2 + 1. Example:
        // if the formatted text were "12,345 likes", numIdx1 = 0 and numIdx2 = 5, the number span
        // is [0,6), the prefix span is [0,0) and the suffix span is [6,12).
        int numIdx1 = resText.indexOf(likeCount);
        int numIdx2 = likeCount.length() + numIdx1 - 1;
        Log.d("SpannableTest", "numStartIdx : " + numIdx1 + " numEndIdx : " + numIdx2 + " overallEndIdx : " + resText.length());
        // If the count is not found in the formatted text, indexOf gives -1 and setSpan throws, so
        // the catch falls back to unstyled text.
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(resText);
            CustomTypefaceSpan typefaceSpan1 = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));

            builder.setSpan(typefaceSpan1, numIdx1, numIdx2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The number always uses Roboto; the words around it use the CJK font on Korean
            // devices and Roboto elsewhere.
            if (DeviceInfo.isKorean()) {
                CustomTypefaceSpan typefaceSpan2 = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"));
                builder.setSpan(typefaceSpan2, 0, numIdx1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"));
                builder.setSpan(typefaceSpan3, numIdx2 + 1, resText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                CustomTypefaceSpan typefaceSpan2 = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));
                builder.setSpan(typefaceSpan2, 0, numIdx1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));
                builder.setSpan(typefaceSpan3, numIdx2 + 1, resText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_likes.setText(builder, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            tv_likes.setText(resText);
        }

    }

    /**
     * Subscriptions from the previous bind are cleared first, so a stale GIF load or error from a
     * recycled holder cannot reach the new item. Visibility and error handling are re-subscribed
     * before any load starts, so early failures still reach the fallback.
     */
    private void bindImage(com.bumptech.glide.RequestManager requestManager, GalleryRow row) {
        disposables.clear();
        subscribeToVisibility();
        subscribeToErrors();
        GalleryItemRow currentRow = (GalleryItemRow) row;
        final GalleryItem gItem = currentRow.getGalleryItem();
        try {
            if (gItem.isGif()) {
                Log.d("gifGallery", gItem.getItemId() + " is gif!!");
                // Uses the row's PixelItem when present; otherwise builds one from the gallery
                // item with percentage -1, which bindGifItem treats as grayscale.
                PixelItem pixelItem = currentRow.getPixelItem();
                if (pixelItem != null) {
                    Log.d("gifGallery", pixelItem.getItemId() + " : pixelItem existing");
                    bindGifItem(pixelItem);
                } else {
                    PixelItem pItem = new PixelItem();
                    pItem.setItemId(galleryItem.getItemId());
                    pItem.setFilePath(galleryItem.getFilePath());
                    pItem.setPercentage(-1f);
                    Log.d("gifGallery", pItem.getItemId() + " : pixelItem NOT existing");
                    bindGifItem(pItem);
                }

            } else {
                showStaticImage();
                bindGalleryImage(thumbnailPath, galleryItem);
            }
        } catch (Exception ex) {
            Log.d("gifGallery", "throwable " + gItem.getItemId() + " : " + ex.getMessage());

            errorSubject.onNext(ex);
        }
    }


    /**
     * Prefers the local item id from publish info when it is non-empty, otherwise uses the gallery
     * item id; either way FileUtil builds a thumbnail PNG path under "<id>/0".
     */
    private String getThumbnailPath(GalleryItemRow item) {
        if (item.getPublishInfo() != null && !TextUtils.isEmpty(item.getPublishInfo().getLocalItemId())) {
            return FileUtil.getItemFilePath(item.getPublishInfo().getLocalItemId() + "/0", "thumbnail", ".png");
        } else {
            return FileUtil.getItemFilePath(item.getGalleryItem().getItemId() + "/0", "thumbnail", ".png");
        }
    }

    /**
     * Percentage at or below 0 plays the GIF in grayscale, 100 or more plays it fully colored, and
     * anything in between shows the static thumbnail. Example: -1 gives grayscale, 42 gives the
     * thumbnail, 100 gives the colored GIF.
     */
    public void bindGifItem(PixelItem item) {

        if (item.getPercentage() <= 0) {//Grayscale
            showGifImage();
            Log.d("gifGallery", item.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
            loadGif(item, false);
        } else if (item.getPercentage() >= 100) {
            showGifImage();
            Log.d("gifGallery", item.getItemId() + "--- gif onBindView Started!!!(Completed)");
            loadGif(item, true);
        } else {
            showStaticImage();
            Log.d("gifGallery", item.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + item.getPercentage() + "%");

            bindPixelItemImage(thumbnailPath, item);
        }
    }

    /**
     * When the GIF view signals it is not being seen, every disposable is cleared; that cancels a
     * pending GIF load and also drops the error subscription until the next bind adds it back.
     */
    public void subscribeToVisibility() {

        final RecentImageItemViewHolder viewHolder = this;
        this.disposables.add(itemImageViewGif.getImageViewNotBeingSeen()
                .subscribe(notBeingSeen -> {

                    viewHolder.clearDisposables(notBeingSeen);

                }));
    }


    private void clearDisposables(Unit notBeingSeen) {
        this.disposables.clear();

    }

    public void subscribeToErrors() {
        final RecentImageItemViewHolder viewHolder = this;
        disposables.add(errorSubject
                .subscribe(throwable -> {
                    viewHolder.showFallbackImage(throwable);
                }));
    }


    /**
     * Shows the static view with the placeholder first, then tries the local thumbnail or the
     * grayscale cover. It relies on glideRequests, thumbnailPath and galleryItem from the last
     * bind.
     */
    private void showFallbackImage(Throwable throwable) {
        showStaticImage();
        glideRequests.load(R.drawable.icon_pablo_place).into(this.itemImageView);
        bindGalleryImage(thumbnailPath, galleryItem);
    }

    /**
     * Results are delivered on the main thread. doOnError forwards failures to errorSubject, and
     * the empty error consumer stops RxJava from treating the error as unhandled. An empty Maybe
     * completes without setting any drawable.
     */
    public void loadGif(PixelItem item, boolean isCompleted) {
        io.reactivex.Maybe<AnimationCache.FrameAnimation> loadResult = gifFrameLoader.load(item, isCompleted);
        final RecentImageItemViewHolder viewHolder = this;
        disposables.add(loadResult.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError((io.reactivex.functions.Consumer<Throwable>) err -> viewHolder.reportError(err))
                .subscribe(gifDrawable -> viewHolder.setGifDrawable(gifDrawable), err -> { }));
    }

    private void reportError(Throwable throwable) {
        errorSubject.onNext(throwable);
    }

    private void setGifDrawable(AnimationCache.FrameAnimation gifDrawable) {
        if (gifDrawable != null) {
            itemImageViewGif.setDrawableInfo(gifDrawable);
        }
    }

    /**
     * Used for partially colored GIF items; the item's own display scale and its isMy flag are
     * passed to loadImage.
     */
    public void bindPixelItemImage(String imagePath, PixelItem item) {
        float displayScale = item.getDisplayScale();
        boolean isFirst = item.isMy();
        loadImage(imagePath, displayScale, isFirst);
    }

    /**
     * A local thumbnail is shown in full color, and any filter left on the recycled view is
     * cleared. Without one, the cover is loaded from the configured image domain in grayscale.
     */
    public void bindGalleryImage(String imagePath, GalleryItem item) {
        File myFile = new File(imagePath);
        String finalPath;
        if (myFile.exists()) {
            itemImageView.setColorFilter(null);
            finalPath = imagePath;
        } else {
            // No local thumbnail: load the remote cover in grayscale
            finalPath = CommonPrefs.getPrefs().getImageDomain() + item.getCoverPath();
            if (saturationMatrix == null) {
                this.saturationMatrix = new ColorMatrix();
                saturationMatrix.setSaturation(0.0f);
                grayscaleFilter = new ColorMatrixColorFilter(saturationMatrix);
            }
            itemImageView.setColorFilter(grayscaleFilter);
        }
        // The signature is the file's last-modified time, so a thumbnail rewritten at the same
        // path bypasses Glide's cached copy. A missing file reports 0, so remote covers all use
        // the signature "0". Failures show the placeholder, with a 100 ms cross-fade.
        glideRequests.load(finalPath)
                .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1.0f)})
                .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(myFile.lastModified())))
                .error(R.drawable.icon_pablo_place))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .into(itemImageView);
    }

    /**
     * An existing local file is loaded with the alpha transformation and the last-modified
     * signature; a missing file shows the placeholder.
     */
    protected void loadImage(String imagePath, float displayScale, boolean isMy) {
        File myFile = new File(imagePath);
        if (myFile.exists()) {
            itemImageView.setColorFilter(null);
            RequestBuilder request = glideRequests.load(new File(imagePath));
            request.into(this.itemImageView);
            request.apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1.0f)})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(myFile.lastModified())))).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100)).into(itemImageView);

        } else {
            glideRequests.load(R.drawable.icon_pablo_place).into(itemImageView);
        }
    }

    /* toggle */

    private void showStaticImage() {
        // Exactly one of the two image views is visible after either toggle.
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifImage() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }
}
