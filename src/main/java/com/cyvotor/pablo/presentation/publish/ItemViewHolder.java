/*
 * Binds one published pixel item into a grid cell: a still or animated image, a like count drawn
 * with mixed fonts, and a creation date, while rank and myLayout are always hidden. Clicks on the
 * cell, the setting area and the heart area become PublishSubjects that emit this holder. The
 * holder also handles heart clicks itself by toggling the like and redrawing the count. bind must
 * run first, because it sets boundItem, item and glide, which the load paths, the error fallback
 * and the heart handler read. Image loading always shows a shrunken, half-alpha placeholder first,
 * then bindGif picks a GIF or still path that calls restoreImage. Failures go through the errors
 * subject to onLoadError, and all subscriptions sit in disposables, which are cleared when the GIF
 * view reports it is not being seen.
 */
package com.cyvotor.pablo.presentation.publish;

import android.animation.AnimatorInflater;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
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
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.gallery.NoOpStateListAnimatorTarget;
import com.cyvotor.pablo.presentation.gallery.StateListAnimatorSetter;
import com.cyvotor.pablo.presentation.gallery.StateListAnimatorTarget;
import com.cyvotor.pablo.presentation.publish.items.PixelPublishItem;
import com.cyvotor.pablo.presentation.publish.items.PublishItem;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ItemViewHolder extends PublishBaseViewHolder {
    @BindView(R.id.bt_setting)
    ImageView bt_setting;

    @BindView(R.id.tv_likes)
    TextView tv_likes;

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;

    @BindView(R.id.bt_heart)
    ImageView bt_heart;

    @BindView(R.id.myLayout)
    View myLayout;

    @BindView(R.id.rank)
    TextView mRank;

    /**
     * Bound to the tv_nickname view, but bindCreatedDate writes the creation date into it.
     */
    @BindView(R.id.tv_nickname)
    TextView createdDate;

    @BindView(R.id.heartTouchArea)
    View heartTouchArea;

    @BindView(R.id.settingTouchArea)
    View settingTouchArea;

    @BindView(R.id.gifBadge)
    ImageView gifBadge;

    /**
     * Thumbnail path from the last bind, or null when bind had no PixelItem; bindGif treats null
     * or empty as "no local file" and downloads through loadFile or loadCover instead.
     */
    String filePath;
    /**
     * Display scale from the item, or 1 when there is none; restoreImage writes it as both percent
     * width and height, so 1 fills the constraint area.
     */
    float scale;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getItemClicks() {
        return itemClicks;
    }

    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> itemClicks;
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> settingClicks;

    GifFrameLoader gifFrameLoader;

    public ItemViewHolder(View itemView, GifFrameLoader gifFrameLoader) {
        super(itemView);
        // The subjects must exist before the RxView chains below subscribe them; heartClicks is
        // declared further down but assigned here.
        itemClicks = io.reactivex.subjects.PublishSubject.create();
        settingClicks = io.reactivex.subjects.PublishSubject.create();
        heartClicks = io.reactivex.subjects.PublishSubject.create();

        this.gifFrameLoader = gifFrameLoader;
        // ButterKnife fills the @BindView fields here, so settingTouchArea and heartTouchArea must
        // be bound before RxView.clicks reads them below.
        ButterKnife.bind(this, itemView);

        // Each click is mapped to this holder and dropped if isValidViewHolder rejects it, so
        // subscribers only see holders that pass that check.
        com.jakewharton.rxbinding2.view.RxView.clicks(itemView)
                .map(o -> com.cyvotor.pablo.presentation.publish.ItemViewHolder.this)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(itemClicks);

        com.jakewharton.rxbinding2.view.RxView.clicks(settingTouchArea)
                .map(o -> com.cyvotor.pablo.presentation.publish.ItemViewHolder.this)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(settingClicks);

        com.jakewharton.rxbinding2.view.RxView.clicks(heartTouchArea)
                .map(o -> com.cyvotor.pablo.presentation.publish.ItemViewHolder.this)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(heartClicks);

        // StateListAnimator needs API 21; older devices get a no-op target, so onHeartClicked
        // calls applyStateListAnimator without its own version check.
        if (Build.VERSION.SDK_INT >= 21) {
            heartAnimator = new StateListAnimatorSetter();
            heartAnimator.setStateListAnimator(AnimatorInflater.loadStateListAnimator(itemView.getContext(), R.animator.heart_scale));
        } else {
            heartAnimator = new NoOpStateListAnimatorTarget();
        }
        // This subscription lives as long as the holder and runs on the main thread, alongside any
        // outside subscriber from getHeartClicks.
        heartClicks
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(com.cyvotor.pablo.presentation.publish.ItemViewHolder.this::onHeartClicked);
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getSettingClicks() {
        return settingClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getHeartClicks() {
        return heartClicks;
    }

    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> heartClicks;
    private StateListAnimatorTarget heartAnimator;

    /**
     * Does nothing until bind has set boundItem; otherwise it plays the heart animation, flips the
     * like on the bound item, and redraws the heart and count from that item.
     */
    private void onHeartClicked(RecyclerView.ViewHolder w) {
        if (boundItem != null) {
            heartAnimator.applyStateListAnimator(bt_heart);

            boundItem.toggleLike();

            bindLikes(boundItem);
        }
    }

    public static ItemViewHolder create(ViewGroup parent, int layoutResId, GifFrameLoader gifFrameLoader) {
        // Inflated with attachToRoot false, because RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ItemViewHolder(view, gifFrameLoader);
    }

    /**
     * Entry from the latest bind; loadFile compares against it to drop downloads that finish after
     * the holder was rebound.
     */
    private PixelPublishItem boundItem;
    /**
     * PixelItem of the bound entry and possibly null; bindImage's parameter shadows this field, so
     * the PixelItem it builds when none is given is not stored here, and onLoadError picks its
     * fallback by this field.
     */
    private PixelItem item;
    private RequestManager glide;

    @Override
    public void bind(RequestManager glide, PublishItem publishItem) {
        // Any PublishItem that is not a PixelPublishItem throws ClassCastException here.
        boundItem = (PixelPublishItem) publishItem;
        item = boundItem.getPixelItem();
        this.glide = glide;

        gifBadge.setVisibility(boundItem.getPublishInfo().isGif() ? View.VISIBLE : View.GONE);

        bindImage(glide, item);
        bindLikes(boundItem);
        // Hidden on every bind, so nothing a recycled holder showed before carries over.
        hideMyLayout();
        bindCreatedDate(boundItem.getPublishInfo().getCreatedAt());
        hideRank();
    }

    private void hideRank() {
        mRank.setVisibility(View.GONE);
    }

    private void hideMyLayout() {
        myLayout.setVisibility(View.GONE);
    }

    /**
     * SimpleDateFormat.parse reads from the start of the string, so this works only when
     * formatDate's output begins with a yyyy.MM.dd date; the text is re-emitted in that pattern,
     * and any failure leaves the view's text unchanged.
     */
    private void bindCreatedDate(final long createdAt) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            Date target_date = fmt.parse(DateFormats.formatDate(createdAt));
            createdDate.setText(fmt.format(target_date));
        } catch (Exception mE) {}
    }

    /**
     * Holds the GIF-visibility, errors and GIF-frame subscriptions; clear disposes them but leaves
     * the container open for later adds.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Failures from bindImage's try block and from loadGif are pushed here and reach onLoadError
     * only while observeErrors' subscription is alive.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errors = io.reactivex.subjects.PublishSubject.create();

    private void bindImage(RequestManager glide, PixelItem item) {
        // Subscribing before loading starts ensures that an exception thrown in the try block
        // below already has an errors subscriber.
        observeGifVisibility();
        observeErrors();

        // Every successful path later calls restoreImage, which undoes the shrink and half alpha
        // set here.
        showPlaceholder();
        glide.load(R.drawable.icon_placeholder).into(itemImageView);

        try {
            if (item != null) {
                filePath = item.getThumbnailPath();
                scale = item.getDisplayScale();

                bindGif(item);
            } else {
                // No local item: a PixelItem is built from the publish info with percentage -1, so
                // a GIF takes the grayscale branch of bindGif and a still is downloaded through
                // loadFile, since filePath is null.
                filePath = null;
                scale = 1f;

                item = new PixelItem();
                item.setItemId(boundItem.getPublishInfo().getServerItemId());

                item.setFilePath(boundItem.getPublishInfo().getFilePath());
                item.setCoverPath(boundItem.getPublishInfo().getCoverPath());
                item.setPercentage(-1);

                item.setGif(boundItem.getPublishInfo().isGif());
                bindGif(item);
            }
        } catch (Exception e) {
            // Instead of escaping bind, the exception is routed to onLoadError's fallback.
            errors.onNext(e);
        }
    }

    /**
     * Chooses first by isGif, then by percentage: at or below 0 a grayscale GIF, at or above 100 a
     * color GIF, and anything between a still. For example, a GIF at 40 shows the still from
     * filePath through bindPath, or a download through loadFile when filePath is empty.
     */
    public void bindGif(PixelItem pixelItem){
        if (pixelItem.isGif()) {
            // With no local thumbnail, a cover download starts and its result is discarded, while
            // the GIF load below proceeds anyway.
            if (TextUtils.isEmpty(filePath)) {
                loadCover(pixelItem);
            }

            if (pixelItem.getPercentage() <= 0) { // GRAY scale
                showGif();
                com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                loadGif(pixelItem, false);
            } else if (pixelItem.getPercentage() >= 100) { // COLOR scale
                showGif();
                com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
                loadGif(pixelItem, true);
            } else {
                showThumbnail();
                com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
                if (TextUtils.isEmpty(filePath)) {
                    loadFile(pixelItem);
                } else {
                    bindPath(filePath);
                }
            }
        } else {
            // Non-GIF items always show the still, either from the local path or through a
            // download.
            showThumbnail();
            if (TextUtils.isEmpty(filePath)) {
                loadFile(pixelItem);
            } else {
                bindCoverPath(filePath);
            }
        }
    }

    /**
     * When the GIF view reports it is not seen, every subscription in disposables is cleared,
     * including the errors one and any pending frame load, until the next bindImage adds them
     * again.
     */
    public void observeGifVisibility() {
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen().subscribe(this::onGifNotSeen));
    }

    private void onGifNotSeen(Unit o) {
        disposables.clear();
    }

    public void observeErrors() {
        disposables.add(errors.subscribe(this::onLoadError));
    }

    /**
     * Falls back to a still: placeholder first, then the field item's thumbnail path, or, when
     * that field is null, a download of a PixelItem rebuilt from the publish info.
     */
    private void onLoadError(Throwable throwable) {
        showThumbnail();
        showPlaceholder();
        glide.load(R.drawable.icon_placeholder).into(itemImageView);

        if (item != null) {
            bindCoverPath(item.getThumbnailPath());
        } else {
            PixelItem fallbackItem = new PixelItem();
            fallbackItem.setItemId(boundItem.getPublishInfo().getServerItemId());

            fallbackItem.setFilePath(boundItem.getPublishInfo().getFilePath());
            fallbackItem.setCoverPath(boundItem.getPublishInfo().getCoverPath());
            fallbackItem.setPercentage(-1);

            fallbackItem.setGif(boundItem.getPublishInfo().isGif());
            loadFile(fallbackItem);
        }
    }

    /**
     * Restores the scale, then loads the frames in color or grayscale; an error is sent to errors
     * and the Maybe completes empty, so applyGifInfo runs only on success.
     */
    public void loadGif(PixelItem pixelItem, boolean color) {
        restoreImage(scale);

        io.reactivex.Maybe<AnimationCache.FrameAnimation> frames = gifFrameLoader.load(pixelItem, color);

        disposables.add(frames
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(ItemViewHolder.this::logError)
                .onErrorComplete()
                .subscribe(ItemViewHolder.this::applyGifInfo));
    }

    /**
     * Forwarding to errors is what triggers onLoadError's still-image fallback for a failed GIF.
     */
    private void logError(Throwable throwable) {
        errors.onNext(throwable);
    }

    private void applyGifInfo(final AnimationCache.FrameAnimation frameAnimation) {
        if (frameAnimation != null)
            itemImageViewGif.setDrawableInfo(frameAnimation);
    }

    /**
     * Same steps as bindCoverPath: reset the scale and alpha, then load the file.
     */
    public void bindPath(String filePath) {
        restoreImage(scale);

        loadImageFile(filePath);
    }

    public void bindCoverPath(String filePath) {
        restoreImage(scale);

        loadImageFile(filePath);
    }

    /**
     * A missing file keeps the placeholder. The lastModified time is used as the Glide signature,
     * so a file rewritten at the same path is not served from the old cache entry.
     */
    protected void loadImageFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            glide.load(new File(filePath))
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new AlphaBitmapTransformation(itemView.getContext(), 1.0f))
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {
            showPlaceholder();
            glide.load(R.drawable.icon_placeholder).into(itemImageView);
        }
    }

    protected void loadCover(PixelItem pixelItem) {
        PixelImageLoader.getInstance().toGrayscale(pixelItem, ItemViewHolder::ignoreItem);
    }

    // The downloaded cover is picked up on the next bind, so the result is not used here.
    private static void ignoreItem(PixelItem pixelItem) {
    }

    /**
     * The bound item is captured before the download, and the callback draws only if the holder
     * still shows that same item, so a recycled holder never gets another item's image.
     */
    protected void loadFile(PixelItem pixelItem) {
        PixelPublishItem bound = boundItem;
        PixelImageLoader.getInstance().toGrayscale(pixelItem, downloaded -> {
            if (boundItem == bound) {
                loadFromItem(downloaded);
            }
        });
    }

    /**
     * A null result or an empty thumbnail path leaves the placeholder in place.
     */
    private void loadFromItem(PixelItem pixelItem) {
        if (pixelItem != null && !TextUtils.isEmpty(pixelItem.getThumbnailPath())) {
            bindCoverPath(pixelItem.getThumbnailPath());
        }
    }

    /**
     * After either this or showGif, exactly one of the two image views is visible.
     */
    private void showThumbnail() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGif() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }

    private void bindLikes(PixelPublishItem item) {
        bt_heart.setSelected(item.getPublishInfo().isLiked());

        // US grouping is used whatever the locale, so 12345 always becomes "12,345" before it is
        // placed into the liked_count string.
        String formatted = NumberFormat.getNumberInstance(Locale.US).format(item.getPublishInfo().getLikeCount());

        String overAllString = String.format(tv_likes.getContext().getResources().getString(R.string.liked_count), formatted);
        // indexOf takes the first match of the number in the full string. If it is not found,
        // start is -1, setSpan throws, and the catch below shows plain text.
        int numStartIdx = overAllString.indexOf(formatted);
        // numEndIdx is the inclusive last index; for "1,234" it is numStartIdx + 4, and the spans
        // use numEndIdx + 1 as the exclusive end.
        int numEndIdx = numStartIdx + formatted.length() - 1;
        int overallEndIdx = overAllString.length();
        Log.d("SpannableTest", "numStartIdx : " + numStartIdx + " numEndIdx : " + numEndIdx + " overallEndIdx : " + overallEndIdx);
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(overAllString);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")),
                    numStartIdx,
                    numEndIdx + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // On Korean devices the text around the number uses the Noto Sans CJK font, while the
            // number keeps Roboto.
            if (DeviceInfo.isKorean()) {
                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")),
                        0,
                        numStartIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")),
                        numEndIdx + 1,
                        overallEndIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")),
                        0,
                        numStartIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")),
                        numEndIdx + 1,
                        overallEndIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_likes.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // If any span step fails, the same text is shown without styling.
            tv_likes.setText(overAllString);
        }
    }

    /**
     * Dims the still image to half alpha and sets matchConstraintPercentWidth and
     * matchConstraintPercentHeight on both views' layout params to 0.55.
     * Any path that then shows real content calls restoreImage to put them back to the item scale.
     */
    private void showPlaceholder() {
        // The placeholder is always drawn in the still view, so the GIF view is hidden first.
        showThumbnail();

        itemImageView.setAlpha(0.5f);
        ConstraintLayout.LayoutParams itemLayoutParams = (ConstraintLayout.LayoutParams) itemImageView.getLayoutParams();
        itemLayoutParams.matchConstraintPercentWidth = 0.55f;
        itemLayoutParams.matchConstraintPercentHeight = 0.55f;

        ConstraintLayout.LayoutParams itemLayoutParams1 = (ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams();
        itemLayoutParams1.matchConstraintPercentWidth = 0.55f;
        itemLayoutParams1.matchConstraintPercentHeight = 0.55f;
    }

    private void restoreImage(float scale) {
        itemImageView.setAlpha(1.0f);
        // Layout params are changed in place, so these values persist on a recycled holder until
        // the next showPlaceholder or restoreImage call.
        ConstraintLayout.LayoutParams itemLayoutParams = (ConstraintLayout.LayoutParams) itemImageView.getLayoutParams();
        itemLayoutParams.matchConstraintPercentWidth = scale;
        itemLayoutParams.matchConstraintPercentHeight = scale;

        ConstraintLayout.LayoutParams itemLayoutParams1 = (ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams();
        itemLayoutParams1.matchConstraintPercentWidth = scale;
        itemLayoutParams1.matchConstraintPercentHeight = scale;
    }
}
