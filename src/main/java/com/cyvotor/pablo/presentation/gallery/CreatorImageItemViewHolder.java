/*
 * Binds one creator's gallery item into a grid cell: a static thumbnail or animated frames, a GIF
 * badge, a like count with a heart toggle, and the creation date. bind stores the row, the item
 * and the Glide request manager, then bindItem clears the previous bind's subscriptions and
 * chooses the static or animated path from isGif and the pixel item's percentage. Every load
 * failure, synchronous or asynchronous, is pushed into errorSubject, whose observer swaps in a
 * placeholder and then the thumbnail. The click streams are set up once in the constructor,
 * outside the per-bind CompositeDisposable, so rebinding never cuts them.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.animation.AnimatorInflater;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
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
import com.bumptech.glide.load.Transformation;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CreatorImageItemViewHolder extends BaseGalleryViewHolder {
    @BindView(R.id.itemImageView)    ImageView itemImageView;
    @BindView(R.id.itemImageViewGif) PixelGifAnimationImageView itemImageViewGif;
    @BindView(R.id.gifBadge)         ImageView gifBadge;
    @BindView(R.id.rank)             TextView mRank;
    /**
     * The view with id tv_nickname receives the formatted creation date in bindCreatedDate.
     */
    @BindView(R.id.tv_nickname)      TextView createdDate;
    @BindView(R.id.bt_setting)       ImageView bt_setting;
    @BindView(R.id.tv_likes)         TextView tv_likes;
    @BindView(R.id.bt_heart)         ImageView bt_heart;
    @BindView(R.id.heartTouchArea)   View heartTouchArea;
    @BindView(R.id.settingTouchArea) View settingTouchArea;
    @BindView(R.id.myLayout)         View myLayout;

    private GalleryItem galleryItem;
    private GalleryItemRow galleryData;
    /**
     * Built lazily on the first remote thumbnail and reused, together with grayscaleFilter, for
     * every later bind of this holder.
     */
    private ColorMatrix colorMatrix;
    private ColorMatrixColorFilter grayscaleFilter;

    private static final Typeface sansSerifTypeface = Typeface.create("sans-serif", Typeface.NORMAL);

    /**
     * Kept from bind because onLoadError runs later, triggered through errorSubject, and needs it
     * to start its loads.
     */
    private com.bumptech.glide.RequestManager requestManager;
    String thumbnailPath;
    float displayScale;

    /**
     * These subjects outlive each bind. Callers subscribe through the getters and receive this
     * holder for every click that passes the validity filter.
     */
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> viewClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> settingClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> heartClicks = io.reactivex.subjects.PublishSubject.create();

    private StateListAnimatorTarget heartAnimator;
    /**
     * Source of the GIF frame animations; its load returns a Maybe that loadGif subscribes to.
     */
    GifFrameLoader repository;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getViewClicks() { return viewClicks; }
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Funnel for synchronous bind failures and asynchronous frame-load errors alike. As a
     * PublishSubject it delivers only to observers present at emission time, so observeErrors must
     * run before anything can fail.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    public CreatorImageItemViewHolder(View view, GifFrameLoader repository) {
        super(view);
        this.repository = repository;
        ButterKnife.bind(this, view);

        // Each click is mapped to the holder itself and dropped unless
        // ViewHolderUtils.isValidViewHolder accepts it. These subscriptions are not in
        // disposables, so the clears in bindItem and onGifNotSeen leave them intact.
        com.jakewharton.rxbinding2.view.RxView.clicks(view)
                .map(this::onItemTouch)
                .filter((Predicate<CreatorImageItemViewHolder>) ViewHolderUtils::isValidViewHolder)
                .subscribe(viewClicks);

        com.jakewharton.rxbinding2.view.RxView.clicks(settingTouchArea)
                .map(this::onSettingTouch)
                .filter((Predicate<CreatorImageItemViewHolder>) ViewHolderUtils::isValidViewHolder)
                .subscribe(settingClicks);

        com.jakewharton.rxbinding2.view.RxView.clicks(heartTouchArea)
                .map(this::onHeartTouch)
                .filter((Predicate<CreatorImageItemViewHolder>) ViewHolderUtils::isValidViewHolder)
                .subscribe(heartClicks);

        // AnimatorInflater.loadStateListAnimator exists only from API 21, so older devices get a
        // target that does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            heartAnimator = new StateListAnimatorSetter();
            heartAnimator.setStateListAnimator(AnimatorInflater.loadStateListAnimator(view.getContext(), R.animator.heart_scale));
        } else {
            heartAnimator = new NoOpStateListAnimatorTarget();
        }

        // The holder also listens to its own heart stream alongside any outside subscriber, so one
        // heart tap both animates and toggles the like here.
        heartClicks
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onHeartClicked);

        // Starts hidden so the static image shows until a bind selects the GIF view.
        itemImageViewGif.setVisibility(View.GONE);
    }
    private CreatorImageItemViewHolder onItemTouch(Object o) { return this; }
    private CreatorImageItemViewHolder onSettingTouch(Object o) { return this; }
    private CreatorImageItemViewHolder onHeartTouch(Object o) { return this; }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getSettingClicks() { return settingClicks; }
    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getHeartClicks() { return heartClicks; }

    private void onHeartClicked(RecyclerView.ViewHolder holder) {
        // Taps that arrive before the first bind have no row and are ignored.
        if (galleryData != null) {
            heartAnimator.applyStateListAnimator(bt_heart);
            // Toggles the like on the row, then rereads the liked flag and the count from it so
            // the heart and the text match the row.
            galleryData.toggleLike();
            bindLikes(galleryData);
        }
    }

    public static CreatorImageItemViewHolder create(ViewGroup parent, int layoutRes, GifFrameLoader repository) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new CreatorImageItemViewHolder(view, repository);
    }

    @Override
    public void bind(com.bumptech.glide.RequestManager requestManager, GalleryRow galleryRow) {
        // The cast requires that only GalleryItemRow rows are routed to this holder.
        this.galleryData = (GalleryItemRow) galleryRow;
        this.galleryItem = galleryData.getGalleryItem();
        this.requestManager = requestManager;
        // Computed before bindItem because the static path, the partial-progress path and the
        // error fallback read this field rather than a parameter.
        this.thumbnailPath = resolveThumbnailPath(galleryData);
        this.displayScale = galleryItem.getDisplayScale();
        Log.d("creatorimageArea", "image item bind started for viewid : " + galleryData.getItemId());

        gifBadge.setVisibility((galleryItem.isGif() ? View.VISIBLE : View.GONE));
        bindItem(requestManager, galleryData);
        bindLikes(galleryData);

        // The rank view is hidden for every item.
        hideRank(Integer.toString(galleryData.getPosition()));
        bindCreatedDate(galleryData.getGalleryItem().getCreatedAt());
    }

    private void hideRank(String rank) {
        mRank.setVisibility(View.GONE);
    }

    private void bindCreatedDate(long createdAt) {
        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            // The timestamp is first formatted by DateFormats, then parsed and reformatted as
            // yyyy.MM.dd in the default locale. If either step throws, the exception is swallowed
            // and the view keeps whatever text it showed before.
            Date d = format.parse(DateFormats.formatDate(createdAt));
            createdDate.setText(format.format(d));
        } catch (Exception ignore) {
        }
    }

    private void bindLikes(GalleryItemRow galleryData) {
        bt_heart.setSelected(galleryData.isLiked());
        // US grouping is used whatever the device locale, so 12345 likes become "12,345" before
        // insertion into the liked_count template.
        String galleryLikes = NumberFormat.getNumberInstance(Locale.US).format(galleryData.getGalleryItem().getLikeCount());
        String likesDisplay = String.format(tv_likes.getContext().getResources().getString(R.string.liked_count), galleryLikes);

        tv_likes.setText(likesDisplay);
    }

    private String resolveThumbnailPath(GalleryItemRow galleryData) {
        // A published local copy wins when its id is non-empty; otherwise the gallery id is used.
        // Either id gets "/0" appended, so a local id "abc" yields getItemFilePath("abc/0",
        // "thumbnail", ".png").
        if (galleryData.getPublishInfo() != null &&
                !TextUtils.isEmpty(galleryData.getPublishInfo().getLocalItemId())) {
            return FileUtil.getItemFilePath(galleryData.getPublishInfo().getLocalItemId() + "/0", "thumbnail", ".png");
        } else {
            return FileUtil.getItemFilePath(galleryData.getGalleryItem().getItemId() + "/0", "thumbnail", ".png");
        }
    }

    private void bindItem(com.bumptech.glide.RequestManager requestManager, GalleryRow galleryRowItem) {
        // Both subscriptions are added to the same CompositeDisposable on every bind, after the
        // previous bind's subscriptions and loads are cleared.
        disposables.clear();
        observeGifVisibility();
        // Must run before the try block, because errorSubject does not replay and a failure
        // emitted earlier would be lost with no fallback shown.
        observeErrors();
        GalleryItemRow galleryRowData = (GalleryItemRow) galleryRowItem;
        GalleryItem item = galleryRowData.getGalleryItem();

        try {
            if(item.isGif()) {
                Log.d("gifGallery", item.getItemId() + " is gif!!");

                PixelItem pixel = galleryRowData.getPixelItem();

                if(pixel != null) {
                    Log.d("gifGallery", pixel.getItemId() + " : pixelItem existing");
                    bindPixelItem(pixel);
                } else {
                    // if pixelItem is null, fake a pixel item from the gallery item.
                    PixelItem pixelItem = new PixelItem();
                    pixelItem.setItemSeq((int) galleryItem.getItemSeq());
                    pixelItem.setItemId(galleryItem.getItemId());
                    pixelItem.setFilePath(galleryItem.getFilePath());
                    // A percentage of -1 sends the synthesized item into bindPixelItem's first
                    // branch, which loads frames with isCompleted false.
                    pixelItem.setPercentage(-1f);

                    Log.d("gifGallery", pixelItem.getItemId() + " : pixelItem NOT existing");

                    bindPixelItem(pixelItem);
                }
            } else {
                showStaticImage();
                loadThumbnail(thumbnailPath, galleryItem);
            }
        } catch (Exception t) {
            Log.d("gifGallery", "throwable " + item.getItemId() + " : " + t.getMessage());
            // Synchronous exceptions take the same route as asynchronous ones and end in
            // onLoadError's placeholder and thumbnail.
            errorSubject.onNext(t);
        }
    }

    public void bindPixelItem(PixelItem pixelItem) {
        // The percentage chooses the look: 0 or below loads uncompleted frames, 100 or above loads
        // completed frames, and anything in between, say 42.5, shows the static thumbnail instead.
        if(pixelItem.getPercentage() <= 0) {
            showGifImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
            loadGif(pixelItem, false);
        } else if(pixelItem.getPercentage() >= 100) {
            showGifImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
            loadGif(pixelItem, true);
        } else {
            showStaticImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
            loadPixelThumbnail(thumbnailPath, pixelItem);
        }
    }

    public void observeGifVisibility() {
        // When this stream emits, onGifNotSeen clears every per-bind subscription, the error
        // observer included, until bindItem runs again.
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen()
                .subscribe(this::onGifNotSeen));

    }

    private void onGifNotSeen(Unit unit) {
        disposables.clear();
    }

    public void observeErrors() {
        disposables.add(errorSubject
                .subscribe(this::onLoadError));
    }

    private void onLoadError(Throwable throwable) {
        showStaticImage();
        // Shows the placeholder at once. loadThumbnail then starts a new request into the same
        // view, and Glide replaces the earlier request for that target.
        requestManager.load(Integer.valueOf(R.drawable.icon_pablo_place)).into(itemImageView);
        loadThumbnail(thumbnailPath, galleryItem);
    }

    public void loadGif(PixelItem pixelItem, boolean isCompleted) {
        // Frames are observed on the main thread because applying them touches the view. An empty
        // Maybe leaves the GIF view unchanged, and an error goes to errorSubject.
        io.reactivex.Maybe<FrameAnimation> frameAnimation = repository.load(pixelItem, isCompleted);
        disposables.add(
                frameAnimation
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyDrawableInfo, (Consumer<Throwable>) this::reportError)
        );
    }

    private void reportError(Throwable throwable) {
        errorSubject.onNext(throwable);
    }

    private void applyDrawableInfo(FrameAnimation frameAnimation) {
        if (frameAnimation != null) {
            itemImageViewGif.setDrawableInfo(frameAnimation);
        }
    }

    public void loadPixelThumbnail(String thumbnailPath, PixelItem pixelItem) {
        // Loads only the local thumbnail file at thumbnailPath; if the file is missing, the
        // placeholder is shown.
        loadImageFile(thumbnailPath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    public void loadThumbnail(String thumbnailPath, GalleryItem galleryItem) {
        String path = thumbnailPath;

        File file = new File(path);
        if (file.exists()) {
            // A recycled holder may still carry the gray-scale filter, so the local branch clears
            // it explicitly.
            itemImageView.setColorFilter(null);
        } else {

            // With no local file, the cover is fetched from the configured image domain and shown
            // with saturation 0.
            path = CommonPrefs.getPrefs().getImageDomain() + galleryItem.getCoverPath();

            if (colorMatrix == null) {
                colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
            }
            itemImageView.setColorFilter(grayscaleFilter);
        }

        // The file's modification time joins Glide's cache key, so rewriting the local thumbnail
        // forces a fresh decode. For a missing file, File.lastModified returns 0, so a remote
        // cover is keyed by its URL with the signature "0".
        requestManager
                .load(path)
                .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1f)})
                .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified())))
                .error(R.drawable.icon_pablo_place))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .into(itemImageView);
    }

    /**
     * When the file exists it is loaded with the same alpha transformation and modification-time
     * signature as loadThumbnail; otherwise the placeholder drawable is loaded.
     */
    protected void loadImageFile(String thumbnailPath, float displayScale, boolean isMy) {
        File file = new File(thumbnailPath);
        if (file.exists()) {
            itemImageView.setColorFilter(null);
            RequestBuilder transition = requestManager
                    .load(new File(thumbnailPath));

            transition.into(itemImageView);
            transition
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1f)})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        } else {

            requestManager
                    .load(Integer.valueOf(R.drawable.icon_pablo_place))
                    .into(itemImageView);
        }
    }

    /**
     * The static view and the GIF view are kept mutually exclusive: one is visible and the other
     * gone.
     */
    private void showStaticImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifImage() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }
}
