/*
 * Binds one row of the liked-images gallery list: the artwork, the like count, the nickname and
 * whether the item is the user's own. The artwork is a static thumbnail, or a frame animation for
 * GIF items, depending on coloring progress. Taps on the whole item, the settings area, the heart
 * area and the nickname are each mapped to this holder and pushed into a PublishSubject, which the
 * list owner reads through the getters. Heart taps are also handled here, to flip the like and
 * redraw the count. Loading failures go to errorSubject, whose per-bind subscriber swaps in a
 * static fallback image. Per-bind subscriptions live in disposables, which each bind clears and
 * which the GIF view's not-being-seen signal also clears.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.animation.AnimatorInflater;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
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
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

class LikedImageItemViewHolder extends BaseGalleryViewHolder {

    private static final Typeface sansSerif = Typeface.create("sans-serif", Typeface.NORMAL);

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


    float displayScale;
    String thumbnailPath;
    private RequestManager glideManager;
    private GalleryItem galleryItem;

    @BindView(R.id.heartTouchArea)
    View heartTouchArea;
    @BindView(R.id.settingTouchArea)
    View settingTouchArea;
    @BindView(R.id.myLayout)
    View myLayout;


    /**
     * Built on first need and reused for every later bind of this holder; a saturation of 0 turns
     * the remote cover gray.
     */
    private ColorMatrix grayscaleMatrix;
    private ColorMatrixColorFilter grayscaleFilter;
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> itemClickSubject = io.reactivex.subjects.PublishSubject.create();

    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> settingClickSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> heartClickSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> nicknameClickSubject = io.reactivex.subjects.PublishSubject.create();
    private GalleryItemRow boundItem;
    /**
     * Holds only per-bind work. The click streams made in the constructor are not added, so
     * clearing it on rebind leaves taps working.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Funnels load errors from bindImage and loadPixelItem to showFallbackImage while a bind's
     * error subscription is active; a PublishSubject drops errors sent while nothing is
     * subscribed.
     */
    io.reactivex.subjects.PublishSubject<Throwable>
            errorSubject = io.reactivex.subjects.PublishSubject.create();

    GifFrameLoader gifFrameLoader;
    GalleryOverallViewModel viewModel;

    /**
     * Chosen once per holder by API level, so onHeartToggled can call it without checking the
     * version again.
     */
    private StateListAnimatorTarget heartAnimator;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getItemClickSubject() {
        return itemClickSubject;
    }

    public LikedImageItemViewHolder(View itemView, GifFrameLoader gifFrameLoader, GalleryOverallViewModel viewModel) {
        super(itemView);
        this.gifFrameLoader = gifFrameLoader;
        this.viewModel = viewModel;
        ButterKnife.bind(this, itemView);

        // Each stream maps the click to this holder, keeps only emissions that
        // ViewHolderUtils.isValidViewHolder accepts, and feeds the matching subject, which outside
        // code reads through its getter.
        com.jakewharton.rxbinding2.view.RxView.clicks(itemView)
                .map(this::onItemTap)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(itemClickSubject);

        com.jakewharton.rxbinding2.view.RxView.clicks(settingTouchArea)
                .map(this::onSettingTap)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(settingClickSubject);

        com.jakewharton.rxbinding2.view.RxView.clicks(heartTouchArea)
                .map(this::onHeartTap)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(heartClickSubject);

        com.jakewharton.rxbinding2.view.RxView.clicks(mNickName)
                .map(this::onNicknameTap)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(nicknameClickSubject);

        // State list animators exist from API 21 (Lollipop); older devices get
        // NoOpStateListAnimatorTarget instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            heartAnimator = new StateListAnimatorSetter();
            heartAnimator.setStateListAnimator(AnimatorInflater.loadStateListAnimator(itemView.getContext(), R.animator.heart_scale));
        } else {
            heartAnimator = new NoOpStateListAnimatorTarget();
        }

        // The holder subscribes to its own heart subject, so every accepted heart tap toggles the
        // like here, in addition to whatever outside subscribers do.
        heartClickSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onHeartToggled);
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getSettingClickSubject() {
        return settingClickSubject;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getHeartClickSubject() {
        return heartClickSubject;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getNicknameClickSubject() {
        return nicknameClickSubject;
    }

    private void onHeartToggled(RecyclerView.ViewHolder w) {
        // boundItem is null until the first bind, so a tap before then does nothing. bindLikes
        // reads the toggled state and the count back from the row, so the heart and the text are
        // redrawn from the model.
        if(boundItem != null) {
            heartAnimator.applyStateListAnimator(bt_heart);
            boundItem.toggleLike();
            bindLikes(boundItem);
        }
    }

    public static LikedImageItemViewHolder create(ViewGroup parent, int layoutId, GifFrameLoader gifFrameLoader, GalleryOverallViewModel viewModel) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LikedImageItemViewHolder(itemView, gifFrameLoader, viewModel);
    }

    @Override
    public void bind(RequestManager glideManager, GalleryRow galleryRow) {
        // Fields are set first because bindImage and its loaders read thumbnailPath, galleryItem
        // and glideManager from the holder, not from arguments. The cast throws ClassCastException
        // for any row that is not a GalleryItemRow.
        this.boundItem = (GalleryItemRow) galleryRow;
        this.galleryItem = boundItem.getGalleryItem();
        this.glideManager = glideManager;

        this.thumbnailPath = buildThumbnailPath(boundItem);
        this.displayScale = galleryItem.getDisplayScale();

        Log.d("likedItems", "image item bind started for viewid : " + boundItem.getItemId());

        gifBadge.setVisibility(galleryItem.isGif() ? View.VISIBLE : View.GONE);
        bindImage(glideManager, boundItem);
        bindLikes(boundItem);
        updateMyLayout(boundItem);
        // The rank view is hidden on every bind in this list.
        hideRank(Integer.toString(boundItem.getPosition()));
        setNickname(boundItem.getGalleryItem().getNickName());
    }

    private void hideRank(String position) {
        mRank.setVisibility(View.GONE);
    }

    private void setNickname(String nickName) {
        mNickName.setText(nickName);
    }

    private void updateMyLayout(GalleryItemRow boundItem) {
        // myLayout is shown only for rows that carry publish info.
        if (boundItem.getPublishInfo() != null) {
            myLayout.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
        }
    }

    private void bindLikes(GalleryItemRow boundItem) {
        bt_heart.setSelected(boundItem.isLiked());

        // Locale.US fixes the grouping to commas whatever the device locale, so 12345 becomes
        // "12,345".
        String likeCountNumber = NumberFormat.getNumberInstance(Locale.US).format(boundItem.getGalleryItem().getLikeCount());
        String overallLikedText = String.format(tv_likes.getContext().getResources().getString(R.string.liked_count), likeCountNumber);
        // The number is found by its first occurrence in the formatted text. For a text such as
        // "12,345 likes", numStartIdx is 0 and numEndIdx is 5, so the number span covers [0, 6),
        // the leading span is the empty [0, 0) and the trailing span is [6, 12). If the number is
        // not found, numStartIdx is -1, setSpan throws, and the catch shows the unstyled text.
        int numStartIdx = overallLikedText.indexOf(likeCountNumber);
        int numEndIdx = numStartIdx + likeCountNumber.length() - 1;
        Log.d("SpannableTest", "numStartIdx : " + numStartIdx + " numEndIdx : " + numEndIdx + " overallEndIdx : " + overallLikedText.length());

        try {
            SpannableStringBuilder sb = new SpannableStringBuilder(overallLikedText);
            sb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")), numStartIdx, numEndIdx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // On Korean devices the words around the number use the Noto Sans CJK font while
                // the number keeps Roboto; elsewhere the whole text uses Roboto.
                if(DeviceInfo.isKorean()) {
                    sb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")), 0, numStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")), numEndIdx + 1, overallLikedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else {
                    sb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")), 0, numStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")), numEndIdx + 1, overallLikedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            tv_likes.setText(sb, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            tv_likes.setText(overallLikedText);
        }
    }

    private void bindImage(RequestManager glideManager, GalleryRow row) {
        // Subscribed before loading, so an error raised during this bind already reaches
        // showFallbackImage. The previous bind's subscriptions and loads are dropped first.
        disposables.clear();
        subscribeGifVisibility();
        subscribeErrorFallback();

        GalleryItemRow itemRow = (GalleryItemRow) row;
        GalleryItem item = itemRow.getGalleryItem();

        try {
            // GIF items use the row's PixelItem when it has one. Otherwise one is built from the
            // gallery item with percentage -1, which bindPixelItem treats as the not-started case.
            if (item.isGif()) {
                Log.d("gifGallery", item.getItemId() + " is gif!!");
                PixelItem pixelItem = itemRow.getPixelItem();

                if (pixelItem != null) {
                    Log.d("gifGallery", pixelItem.getItemId() + " : pixelItem existing");
                    bindPixelItem(pixelItem);
                } else {
                    pixelItem = new PixelItem();
                    pixelItem.setItemId(galleryItem.getItemId());
                    pixelItem.setFilePath(galleryItem.getFilePath());
                    pixelItem.setPercentage(-1F);
                    Log.d("gifGallery", pixelItem.getItemId() + " : pixelItem NOT existing");
                    bindPixelItem(pixelItem);
                }
            } else {
                showStaticImage();
                loadGalleryImage(thumbnailPath,  galleryItem);
            }
        } catch (Exception e) {
            Log.d("gifGallery", "throwable " + item.getItemId() + " : " + e.getMessage());
            errorSubject.onNext(e);
        }

    }

    private String buildThumbnailPath(GalleryItemRow itemRow) {
        String thumbnailPath;

        // A publish info with a non-empty local item id takes precedence over the gallery item id.
        // Either id is followed by "/0" and passed to FileUtil with the thumbnail name and the
        // .png extension.
        if (itemRow.getPublishInfo() != null && !TextUtils.isEmpty(itemRow.getPublishInfo().getLocalItemId()))
            thumbnailPath = FileUtil.getItemFilePath(itemRow.getPublishInfo().getLocalItemId() + "/0", "thumbnail", ".png");
        else
            thumbnailPath = FileUtil.getItemFilePath(itemRow.getGalleryItem().getItemId() + "/0", "thumbnail", ".png");
        return thumbnailPath;
    }

    public void bindPixelItem(PixelItem pixelItem) {
        // The percentage falls into one of three ranges. At most 0 and at least 100 both show the
        // animation view and differ only in the drawNow flag passed to the loader. Anything in
        // between, such as 42.5, shows the static thumbnail instead. The -1 set in bindImage lands
        // in the first range.
        if (pixelItem.getPercentage() <= 0) {
            showGifAnimation();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
            loadPixelItem(pixelItem, false);
        } else if (pixelItem.getPercentage() >= 100) {
            showGifAnimation();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
            loadPixelItem(pixelItem, true);
        } else {
            showStaticImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
            loadPixelImage(thumbnailPath, pixelItem);
        }
    }

    public void subscribeGifVisibility() {
        // When the GIF view reports it is not being seen, every per-bind subscription is cleared
        // until the next bind subscribes again. That includes this one, the error fallback and any
        // pending frame load.
        disposables.add(itemImageViewGif
                .getImageViewNotBeingSeen()
                .subscribe(v -> disposeSubscriptions(v)));
    }

    private void disposeSubscriptions(Unit v) {
        disposables.clear();
    }

    public void subscribeErrorFallback() {
        disposables.add(errorSubject.subscribe(this::showFallbackImage));
    }

    private void showFallbackImage(Throwable v) {
        showStaticImage();
        // The placeholder shows at once. loadGalleryImage then replaces it if its load succeeds,
        // and falls back to the same drawable if it does not.
        glideManager.load(R.drawable.icon_pablo_place).into(itemImageView);

        loadGalleryImage(thumbnailPath, galleryItem);
    }

    public void loadPixelItem(PixelItem pixelItem, boolean drawNow) {
        // doOnError forwards the failure to the fallback path before the subscriber's error
        // callback runs, and that callback only logs it. Having the callback also keeps RxJava
        // from treating the error as unhandled. Results are observed on the main thread because
        // they update the view.
        disposables.add(gifFrameLoader.load(pixelItem, drawNow).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(this::forwardError)
                .subscribe(this::setPixelDrawable, throwable -> Log.d("gifGallery", "pixel load failed : " + throwable.getMessage())));
    }

    private void forwardError(Throwable throwable) {
        errorSubject.onNext(throwable);
    }

    private void setPixelDrawable(FrameAnimation drawable) {
        // A null frame animation leaves the view's current drawable in place.
        if (drawable != null) {
            itemImageViewGif.setDrawableInfo(drawable);
        }
    }

    public void loadPixelImage(String thumbnailPath, PixelItem pixelItem) {
        loadThumbnail(thumbnailPath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    public void loadGalleryImage(String thumbnailPath, GalleryItem item) {
        File thumbnailFile = new File(thumbnailPath);
        // Holders are reused, so a grayscale filter left by an earlier remote load must be cleared
        // when a local thumbnail exists.
        if (thumbnailFile.exists()) {
            itemImageView.setColorFilter(null);
        } else {
            // Without a local thumbnail, show the remote cover in grayscale
            thumbnailPath = CommonPrefs.getPrefs().getImageDomain() + item.getCoverPath();
            if (grayscaleMatrix == null) {
                grayscaleMatrix = new ColorMatrix();
                grayscaleMatrix.setSaturation(0f);
                grayscaleFilter = new ColorMatrixColorFilter(grayscaleMatrix);
            }
            itemImageView.setColorFilter(grayscaleFilter);
        }
        // The cache signature is the local file's modification time, so rewriting the thumbnail
        // forces a reload. For a missing file, File.lastModified returns 0, so remote loads all
        // share the signature "0" and are told apart only by URL.
        glideManager.load(thumbnailPath)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new AlphaBitmapTransformation(itemView.getContext(), 1f))
                .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(thumbnailFile.lastModified())))
                .error(R.drawable.icon_pablo_place))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .into(itemImageView);
    }

    /**
     * Loads the local thumbnail when it exists, keyed by its modification time as in
     * loadGalleryImage. A missing file shows the placeholder, with no grayscale step.
     */
    protected void loadThumbnail(String thumbnailPath, float displayScale, boolean locked) {
        File thumbnailFile = new File(thumbnailPath);
        RequestBuilder requestBuilder;

        if (thumbnailFile.exists()) {
            requestBuilder = glideManager.load(new File(thumbnailPath));
            itemImageView.setColorFilter(null);

            requestBuilder.into(itemImageView);
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().transform(new AlphaBitmapTransformation(itemView.getContext(), 1f))
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(thumbnailFile.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            glideManager.load(R.drawable.icon_pablo_place).into(itemImageView);
        }

    }

    /**
     * showStaticImage and showGifAnimation each leave exactly one of the two image views visible;
     * bindPixelItem and showFallbackImage switch modes through them.
     */
    private void showStaticImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifAnimation() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    /**
     * The tap mappers return this holder, so subscribers receive the holder instead of the click's
     * payload.
     */
    private LikedImageItemViewHolder onNicknameTap(Object o) {
        return this;
    }

    private LikedImageItemViewHolder onHeartTap(Object o) {
        return this;
    }

    private LikedImageItemViewHolder onSettingTap(Object o) {
        return this;
    }

    private LikedImageItemViewHolder onItemTap(Object o) {
        return this;
    }
}
