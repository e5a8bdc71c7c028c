/*
 * Fills one ranked gallery cell with its rank, nickname, like count and own-item marker, and shows
 * either a still thumbnail or a frame animation for GIF items. Clicks on the cell and on three
 * touch areas are each mapped to this holder, filtered through ViewHolderUtils and pushed into a
 * PublishSubject for outside listeners. Heart clicks are also handled here, on the main thread, to
 * toggle the like and redraw the count. Image loading shares one CompositeDisposable and
 * errorSubject: a load failure goes to errorSubject, whose subscriber shows the placeholder and
 * then the thumbnail or cover. Every bind clears that state before subscribing again.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.animation.AnimatorInflater;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

class PopularImageItemViewHolder extends BaseGalleryViewHolder {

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

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;

    @BindView(R.id.gifBadge)
    ImageView gifBadge;
    @BindView(R.id.heartTouchArea)
    View heartTouchArea;
    @BindView(R.id.settingTouchArea)
    View settingTouchArea;
    @BindView(R.id.nickNameTouchArea)
    View nickNameTouchArea;
    @BindView(R.id.myLayout)
    View myLayout;

    /**
     * Resolved in bind before loadImage, because the static, partial-pixel and placeholder paths
     * all read it.
     */
    String thumbnailPath;
    float displayScale;

    private GalleryItemRow row;
    private GalleryItem galleryItem;
    /**
     * Built on first need in loadItemImage and then reused by every later bind of this holder.
     */
    private ColorMatrix grayscaleMatrix;
    private ColorMatrixColorFilter grayscaleFilter;
    /**
     * Stored by bind; the load and placeholder methods use this copy, not a parameter.
     */
    private RequestManager glideManager;

    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> itemClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> settingClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> heartClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> nickNameClicks = io.reactivex.subjects.PublishSubject.create();
    /**
     * Heart press animation: a real state list animator on Lollipop and later, a no-op target on
     * older APIs.
     */
    private StateListAnimatorTarget animatorTarget;

    /**
     * Holds the per-bind subscriptions (GIF visibility, placeholder errors, frame loads) so that
     * the next bind or an off-screen GIF can drop them together.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Long-lived error channel; loadImage and loadPixelItem push into it, and the subscriber added
     * in subscribePlaceholderErrors answers with the placeholder.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();
    GifFrameLoader gifFrameLoader;
    GalleryOverallViewModel viewModel;

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getItemClicks() {
        return itemClicks;
    }

    public PopularImageItemViewHolder(View itemView, GifFrameLoader gifFrameLoader, GalleryOverallViewModel viewModel) {
        super(itemView);
        this.gifFrameLoader = gifFrameLoader;
        this.viewModel = viewModel;
        ButterKnife.bind(this,itemView);

        // Each stream maps the click to this holder and drops it unless
        // ViewHolderUtils.isValidViewHolder passes, so subscribers to the getters see only
        // accepted clicks.
        com.jakewharton.rxbinding2.view.RxView.clicks(itemView)
                .map(this::toItemTarget)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(itemClicks);


        com.jakewharton.rxbinding2.view.RxView.clicks(settingTouchArea)
                .map(this::toSettingTarget)
                .filter(ViewHolderUtils::isValidViewHolder)
                .subscribe(settingClicks);

        com.jakewharton.rxbinding2.view.RxView.clicks(heartTouchArea)
                .map( this::toHeartTarget)
                .filter( ViewHolderUtils::isValidViewHolder)
                .subscribe(heartClicks);

        com.jakewharton.rxbinding2.view.RxView.clicks(nickNameTouchArea)
                .map( this::toNickNameTarget)
                .filter( ViewHolderUtils::isValidViewHolder)
                .subscribe(nickNameClicks);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animatorTarget = new StateListAnimatorSetter();
            animatorTarget.setStateListAnimator(AnimatorInflater.loadStateListAnimator(itemView.getContext(), R.animator.heart_scale));
        }
        else {
            animatorTarget = new NoOpStateListAnimatorTarget();
        }
        // This subscription is not kept in disposables, so disposables.clear() leaves heart
        // handling in place for the holder's whole life.
        heartClicks.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(w -> { handleHeartClick(w); });

    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getSettingClicks() {
        return settingClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getHeartClicks() {
        return heartClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getNickNameClicks() {
        return nickNameClicks;
    }

    /**
     * The four target mappers ignore the click event and return this holder.
     */
    private PopularImageItemViewHolder toItemTarget(Object e) {
        return this;
    }

    private PopularImageItemViewHolder toSettingTarget(Object e) {
        return this;
    }

    private PopularImageItemViewHolder toHeartTarget(Object e) {
        return this;
    }

    private PopularImageItemViewHolder toNickNameTarget(Object e) {
        return this;
    }


    /**
     * Does nothing until the first bind sets row. The like is toggled before updateLikes so that
     * the heart's selected state and the count show the new value.
     */
    private void handleHeartClick(final RecyclerView.ViewHolder w) {
        if(this.row != null) {
            animatorTarget.applyStateListAnimator(bt_heart);
            this.row.toggleLike();
            updateLikes(this.row);
        }
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    public static PopularImageItemViewHolder create(ViewGroup parent, int layoutId, GifFrameLoader gifFrameLoader,
                                   GalleryOverallViewModel viewModel) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new PopularImageItemViewHolder(view, gifFrameLoader, viewModel);
    }

    @Override
    public void bind(RequestManager glideManager, GalleryRow galleryRow) {
        // Any row type other than GalleryItemRow makes this cast throw ClassCastException.
        row = ((GalleryItemRow) galleryRow);
        galleryItem = row.getGalleryItem();
        this.glideManager = glideManager;
        thumbnailPath = resolveThumbnailPath(row);
        displayScale = galleryItem.getDisplayScale();
        Log.d("popularItems", "image item bind started for viewid : " + row.getItemId());

        gifBadge.setVisibility(galleryItem.isGif() ? View.VISIBLE : View.GONE);
        loadImage(glideManager, row);
        updateLikes(row);
        updateMyLayout(row);
        // The rank text is the row's position turned into a string, with no offset added.
        setRank(Integer.toString(row.getPosition()));
        setNickName(row.getGalleryItem().getNickName());
    }

    private void setRank(String rank ){
        mRank.setText(rank);

    }

    private void setNickName(String nickname){
        mNickName.setText(nickname);
    }


    private void updateMyLayout(GalleryItemRow row) {
        // The marker is shown only when the row has publish info.
        if (row.getPublishInfo() != null) {
            myLayout.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
        }
    }

    private void updateLikes(GalleryItemRow row) {
        bt_heart.setSelected(row.isLiked());

        // Locale.US fixes the grouping separator, so a count of 12345 always reads "12,345" on
        // every device.
        String likeStr = NumberFormat.getNumberInstance(Locale.US).format(row.getGalleryItem().getLikeCount());
        String likeStrFinal = String.format(tv_likes.getContext().getResources().getString(R.string.liked_count), likeStr);

        // indexOf finds the first match of the number in the formatted text. If the format leaves
        // the number out, the index is -1, setSpan throws, and the catch below falls back to plain
        // text.
        int numStartIdx = likeStrFinal.indexOf(likeStr);
        // numEndIdx is inclusive, which is why +1 is added when spans are set. A 6-character
        // number at index 4 gives spans [4,10), [0,4) and [10, length).
        int numEndIdx = numStartIdx + likeStr.length() - 1;
        Log.d("SpannableTest", "numStartIdx : " + numStartIdx + " numEndIdx : " + numEndIdx + " overallEndIdx : " + likeStrFinal.length());

        try {
            SpannableStringBuilder spannableStrb = new SpannableStringBuilder(likeStrFinal);
            spannableStrb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")), numStartIdx, numEndIdx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The number always uses Roboto. For Korean the text around it uses the CJK face;
            // otherwise it uses Roboto as well.
            if(DeviceInfo.isKorean()) {
                spannableStrb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")), 0, numStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStrb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")), numEndIdx + 1, likeStrFinal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                spannableStrb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")), 0, numStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStrb.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")), numEndIdx + 1, likeStrFinal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_likes.setText(spannableStrb, TextView.BufferType.SPANNABLE);
        }
        catch(Exception e) {
            tv_likes.setText(likeStrFinal);
        }
    }

    private void loadImage(RequestManager glideManager, GalleryRow galleryRow) {
        // Subscriptions come before loading so that errors raised during the load reach
        // showPlaceholder. The previous bind's subscriptions and loads are dropped first.
        disposables.clear();
        subscribeGifVisibility();
        subscribePlaceholderErrors();
        GalleryItemRow row = (GalleryItemRow) galleryRow;

        // A GIF item uses the row's existing PixelItem or builds one with percentage -1, which
        // sends it down bindPixelItem's grayscale path. Other items show the still thumbnail.
        GalleryItem item = row.getGalleryItem();
        try {
            if(item.isGif()) {
                Log.d("gifGallery", item.getItemId() + " is gif!!");


                PixelItem pixelItem = row.getPixelItem();

                if(pixelItem != null) {
                    Log.d("gifGallery", pixelItem.getItemId() + " : pixelItem existing");
                    bindPixelItem(pixelItem);
                }
                else {
                    pixelItem = new PixelItem();
                    // Reads the galleryItem field, which bind has just set to this row's item.
                    pixelItem.setItemId(galleryItem.getItemId());
                    pixelItem.setFilePath(galleryItem.getFilePath());
                    pixelItem.setPercentage(-1);
                    Log.d("gifGallery", pixelItem.getItemId() + " : pixelItem NOT existing");
                    bindPixelItem(pixelItem);
                }
            }
            else {
                showStaticImage();
                loadItemImage(thumbnailPath, galleryItem);
            }
        }
        catch(Exception e) {
            Log.d("gifGallery", "throwable " + item.getItemId() + " : " + e.getMessage());
            errorSubject.onNext(e);
        }
    }

    private String resolveThumbnailPath(GalleryItemRow row) {
        // The local item id from publish info is used when it is present and non-empty; otherwise
        // the gallery item id is used. Either id is joined with "/0" for FileUtil.
        if(row.getPublishInfo() == null || TextUtils.isEmpty(row.getPublishInfo().getLocalItemId())) {
            return FileUtil.getItemFilePath(row.getGalleryItem().getItemId() + "/" + 0, "thumbnail", ".png");
        }
        else {
            return FileUtil.getItemFilePath(row.getPublishInfo().getLocalItemId() + "/" + 0, "thumbnail", ".png");
        }
    }

    public void bindPixelItem(PixelItem pixelItem) {
        // Percentage 0 or below (including the synthesized -1) loads frames with false, and 100 or
        // above loads them with true. Any value in between, such as 40, shows the still thumbnail
        // instead of an animation.
        if(pixelItem.getPercentage() <= 0) {
            showGifImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");

            loadPixelItem(pixelItem, false);
        }
        else if(pixelItem.getPercentage() >= 100) {
            showGifImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
            loadPixelItem(pixelItem, true);
        }
        else {
            showStaticImage();
            Log.d("gifGallery", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
            showPixelItem(thumbnailPath, pixelItem);
        }
    }

    public void subscribeGifVisibility() {
        // Kept in disposables, so it is dropped on the next bind or when it fires.
        disposables.add(itemImageViewGif.getImageViewNotBeingSeen().subscribe(t -> { onGifNotBeingSeen(t); }));
    }

    // Drops all running subscriptions once the animated view is no longer seen.
    private void onGifNotBeingSeen(Unit t) {
        // This also removes the error subscription, any pending frame load and this subscription
        // itself, until the next bind subscribes again.
        disposables.clear();
    }

    public void subscribePlaceholderErrors() {
        // Re-added after each clear, so at most one placeholder subscriber is active per bind.
        disposables.add(errorSubject.subscribe(e -> { showPlaceholder(e); }));
    }

    private void showPlaceholder(Throwable e) {
        // The placeholder is shown at once; the thumbnail or cover load that follows replaces it
        // if it succeeds.
        showStaticImage();
        glideManager
                .load(R.drawable.icon_pablo_place)
                .into(itemImageView);

        loadItemImage(thumbnailPath, galleryItem);
    }

    public void loadPixelItem(PixelItem pixelItem, boolean isOriginallyColored) {
        // Frames arrive on the main thread. Errors are forwarded to errorSubject through
        // doOnError, and the empty error consumer stops RxJava from raising
        // OnErrorNotImplementedException.
        disposables.add(gifFrameLoader
                .load(pixelItem, isOriginallyColored)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(e -> { reportError(e); })
                .subscribe(this::applyFrameAnimation, e -> { }));
    }

    private void reportError(Throwable e) {

        errorSubject.onNext(e);
    }

    private void applyFrameAnimation(FrameAnimation frameAnimation) {
        // A null result keeps whatever the animated view was already showing.
        if(frameAnimation != null) {
            itemImageViewGif.setDrawableInfo(frameAnimation);
        }
    }

    public void showPixelItem(String imagePath, PixelItem pixelItem) {
        loadImageFile(imagePath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    // Without a local thumbnail the remote cover is shown in grayscale.
    public void loadItemImage(String imagePath, GalleryItem item) {
        // When the file is missing, the URL becomes the image domain plus the cover path. The
        // cache signature uses file.lastModified(), which is 0 for a missing file, so a rewritten
        // local thumbnail gets a new cache key and is fetched again.
        File file = new File(imagePath);
        if (file.exists()) {
            itemImageView.setColorFilter(null);
        } else {
            imagePath = CommonPrefs.getPrefs().getImageDomain() + item.getCoverPath();
            if (grayscaleMatrix == null) {
                grayscaleMatrix = new ColorMatrix();
                // Saturation 0 removes all colour, which makes the remote cover grayscale.
                grayscaleMatrix.setSaturation(0);
                grayscaleFilter = new ColorMatrixColorFilter(grayscaleMatrix);
            }

            itemImageView.setColorFilter(grayscaleFilter);
        }

        glideManager.load(imagePath).apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1f)}).signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))).error(R.drawable.icon_pablo_place)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100)).into(itemImageView);
    }

    protected void loadImageFile(String imagePath, float displayScale, boolean isMy)
    {
        File file = new File(imagePath);
        // With no local file, only the placeholder drawable is loaded and the colour filter is not
        // changed.
        if (file.exists())
        {
            itemImageView.setColorFilter(null);

            RequestBuilder requestBuilder = glideManager.load(new File(imagePath));

            requestBuilder.into(itemImageView);
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1f)})
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(itemImageView);
        }
        else {
            glideManager.load(R.drawable.icon_pablo_place).into(itemImageView);
        }
    }

    /**
     * This method and showGifImage swap the two image views, so exactly one of them is visible
     * after either call.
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
