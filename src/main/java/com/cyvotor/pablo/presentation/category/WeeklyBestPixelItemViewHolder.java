/*
 * Fills one weekly-best grid cell from a PixelItem and its zero-based rank. bind caches the
 * thumbnail path and display scale, and bindImage then picks the view. A GIF whose progress is at
 * or below 0 or at or above 100 plays in the animated view. A partly coloured GIF or any other
 * item shows a static thumbnail, fetched first when no path is known. All Rx work lives in one
 * CompositeDisposable that each bind clears, and load errors go through errorSubject to
 * showErrorPlaceholder, which falls back to the static thumbnail.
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

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.signature.ObjectKey;
import com.cyvotor.pablo.log.LogHelper;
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

public class WeeklyBestPixelItemViewHolder extends RecyclerView.ViewHolder {

    private ItemClickCallback clickListener;
    private PixelItem item;
    private RequestManager glideManager;
    GifBitmapLoader gifBitmapLoader;

    @BindView(R.id.gifBadge)
    ImageView mIvGif;

    @BindView(R.id.newBadge)
    ImageView mNewBadge;

    @BindView(R.id.rankBadge)
    View rankBadge;

    @BindView(R.id.rank)
    TextView rankView;

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    @BindView(R.id.itemImageViewGif)
    PixelGifAnimationImageView itemImageViewGif;

    String filePath;
    float colorRatio;

    /**
     * Holds the visibility, error and GIF-load subscriptions of the current bind. Clearing it
     * disposes them, so a recycled holder stops receiving results for its previous item.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A PublishSubject delivers only to current subscribers, so an error emitted while no
     * subscription exists, before a bind or after a clear, is lost.
     */
    io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

    private WeeklyBestPixelItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The item is read at click time, so clicks follow the latest bind; with no listener,
        // clicks are ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }


    public static WeeklyBestPixelItemViewHolder create(ViewGroup parent, ItemClickCallback listener, GifBitmapLoader gifBitmapLoader) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the item view itself.
        WeeklyBestPixelItemViewHolder holder = new WeeklyBestPixelItemViewHolder(
                inflater.inflate(R.layout.rv_pixelitem_weeklybest, parent, false));

        holder.clickListener = listener;
        holder.gifBitmapLoader = gifBitmapLoader;
        return holder;
    }

    public void bind(RequestManager glideManager, PixelItem item, int rank) {
        this.item = item;
        this.glideManager = glideManager;

        // These are kept in fields because the branch choice, restoreImage and the error fallback
        // all read them later.
        filePath = this.item.getThumbnailPath();
        colorRatio = this.item.getDisplayScale();

        bindImage(glideManager, item);
        updateGifBadge(item);
        updateNewBadge(item);
        updateRank(rank);
    }

    private void bindImage(RequestManager glideManager, PixelItem item) {
        // Clear first, then re-subscribe. clear also drops the error and visibility subscriptions,
        // and without re-adding them, errors from this bind would go unhandled.
        disposables.clear();
        subscribeVisibility();
        subscribeErrors();

        // Every bind starts from the dimmed placeholder, so the previous item's image is replaced
        // at once.
        dimImage();
        glideManager.load(R.drawable.icon_placeholder).into(itemImageView);

        try {
            if (item.isGif()) {
                // For GIFs the download result is discarded here. The partially coloured branch
                // below loads the downloaded thumbnail itself.
                if (TextUtils.isEmpty(filePath)) {
                    fetchFilePath(item);
                }

                // Example: percentage 0 plays the grayscale GIF, 100 plays the completed one, and
                // 40 falls to the static branch, which needs the thumbnail file.
                if (item.getPercentage() <= 0) {
                    showGifImage();
                    LogHelper.debug("gifTest", item.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
                    loadGif(item, false);
                } else if (item.getPercentage() >= 100) {
                    showGifImage();
                    LogHelper.debug("gifTest", item.getItemId() + "--- gif onBindView Started!!!(Completed)");
                    loadGif(item, true);
                } else {
                    showStaticImage();
                    LogHelper.debug("gifTest", item.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + item.getPercentage() + "%");
                    if (TextUtils.isEmpty(filePath)) {
                        fetchFilePathAndLoad(item);
                    } else {
                        loadFromFile(filePath, item);
                    }
                }
            } else {
                showStaticImage();
                if (TextUtils.isEmpty(filePath)) {
                    fetchFilePathAndLoad(item);
                } else {
                    loadLocalFile(filePath, item);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown synchronously while choosing or starting a load go to the same
            // fallback as asynchronous GIF errors.
            errorSubject.onNext(e);
        }
    }


    /**
     * This is re-added on every bind because disposeSubscriptions clears the whole set, including
     * this subscription.
     */
    public void subscribeVisibility() {
        disposables.add(itemImageViewGif
                .getImageViewNotBeingSeen()
                .subscribe(this::disposeSubscriptions));
    }

    // Drops all running subscriptions once the GIF view is no longer visible.
    private void disposeSubscriptions(Unit unit) {
        disposables.clear();
    }

    public void subscribeErrors() {
        disposables.add(errorSubject.subscribe(this::showErrorPlaceholder));
    }

    /**
     * Shows the static thumbnail in place of the failed image. With no known path, it fetches one
     * and loads it only if the holder still shows the same item.
     */
    private void showErrorPlaceholder(Throwable throwable) {
        showStaticImage();
        dimImage();
        glideManager.load(R.drawable.icon_placeholder).into(itemImageView);
        if (TextUtils.isEmpty(filePath)) {
            fetchFilePathAndLoad(item);
        } else {
            loadLocalFile(filePath, item);
        }
    }

    public void loadGif(PixelItem item, boolean isCompleted) {
        restoreImage(colorRatio);

        // Results move to the main thread before the view is touched. doOnError forwards failures
        // to errorSubject, and the empty error consumer stops RxJava from treating the error as
        // unhandled.
        io.reactivex.Maybe<FrameAnimation> observable = gifBitmapLoader.load(item, isCompleted);
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread())
                .doOnError((Consumer<Throwable>) this::reportError)
                .subscribe(this::applyDrawable, throwable -> { }));
    }

    private void reportError(Throwable e) {
        errorSubject.onNext(e);
    }

    private void applyDrawable(FrameAnimation drawable) {
         if (drawable != null) {
             itemImageViewGif.setDrawableInfo(drawable);
         }
    }

    /**
     * Same steps as loadLocalFile: full alpha and the item's display scale first, then the file
     * load.
     */
    public void loadFromFile(String filePath, PixelItem item) {
        restoreImage(colorRatio);
        loadImage(filePath, item.getDisplayScale(), item.isMy());
    }

    public void loadLocalFile(String filePath, PixelItem item) {
        restoreImage(colorRatio);
        loadImage(filePath, item.getDisplayScale(), item.isMy());
    }

    protected void loadImage(final String filePath, final float ratio, final boolean isMy) {

        // A missing file leaves the cell dimmed with the placeholder.
        final File file = new File(filePath);
        if (file.exists()) {
            // The signature uses the file's last-modified time, so a thumbnail rewritten at the
            // same path gets a new cache key instead of the cached copy. The alpha transformation
            // takes the default display scale of the bound item, this.item.
            glideManager.load(new File(filePath))
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), item.getDefaultDisplayScale())})
                    .signature(new ObjectKey(String.valueOf(file.lastModified()))))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100)).into(itemImageView);
        } else {
            dimImage();
            glideManager.load(R.drawable.icon_placeholder).into(itemImageView);
        }
    }

    protected void fetchFilePath(PixelItem item) {
        PixelImageLoader.getInstance().toGrayscale(item,
                item1 -> ignore(item1));
    }

    protected void fetchFilePathAndLoad(PixelItem item) {
        PixelImageLoader.getInstance().toGrayscale(item,
                item1 -> {
                    // This is a reference check: if the holder was rebound to another item before
                    // the callback ran, the stale result is dropped and cannot overwrite the new
                    // cell.
                    if (this.item == item) {
                        loadFetchedPath(item1);
                    }
                });
    }

    private void loadFetchedPath(PixelItem item) {
        // A null item or an empty path from the fetch leaves the placeholder in place.
        if (item != null && !TextUtils.isEmpty(item.getThumbnailPath())) {
            loadLocalFile(item.getThumbnailPath(), item);
        }
    }

    private void showStaticImage() {
        itemImageViewGif.setVisibility(View.GONE);
        itemImageView.setVisibility(View.VISIBLE);
    }

    private void showGifImage() {
        itemImageViewGif.setVisibility(View.VISIBLE);
        itemImageView.setVisibility(View.GONE);
    }


    private static void ignore(PixelItem item) {

    }

    private void updateNewBadge(PixelItem item) {
        mNewBadge.setVisibility(item.isNewItem() ? View.VISIBLE : View.GONE);
    }

    private void updateRank(int rank) {
        rankBadge.setVisibility(View.VISIBLE);
        // Ranks arrive zero-based, so rank 0 is shown as 1.
        rankView.setText(Integer.toString(++rank));
    }

    private void dimImage() {
        showStaticImage();
        // Dimmed state: half alpha and both views shrunk to 55% of their constrained size, used
        // behind placeholders.
        itemImageView.setAlpha(0.5f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;

        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
    }

    /**
     * Undoes dimImage: full alpha and both views sized by colorRatio. For example, a display scale
     * of 0.8 makes each view 80% of its constrained width and height.
     */
    private void restoreImage(float colorRatio) {
        itemImageView.setAlpha(1f);
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = colorRatio;
        ((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = colorRatio;

        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = colorRatio;
        ((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = colorRatio;
    }

    /**
     * GIF is checked before the 3D content type, so a GIF item always shows the GIF badge.
     */
    private void updateGifBadge(PixelItem item) {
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
