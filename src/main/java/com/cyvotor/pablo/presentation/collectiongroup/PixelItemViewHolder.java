/*
 * Renders one PixelItem thumbnail in a collection grid, switching between a static ImageView and
 * an animated GIF view by item type and coloring percentage. bind stores the item, its thumbnail
 * path and its display scale, then bindImage resets subscriptions and shows a gray placeholder at
 * reduced size. It then takes one of three routes: GIF frames from GifBitmapLoader, a thumbnail
 * file loaded with Glide, or an asynchronous grayscale request through PixelImageLoader when no
 * path is known. Failures go through errorSubject to a static-file fallback. All Rx subscriptions
 * share one CompositeDisposable, which is cleared on every rebind and when the GIF view reports it
 * is out of sight.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

class PixelItemViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.itemImageView)
	ImageView itemImageView;

	@BindView(R.id.itemImageViewGif)
	PixelGifAnimationImageView itemImageViewGif;

	@BindView(R.id.gifBadge)
	ImageView mIvGif;

	@BindView(R.id.payBadge)
	ImageView mPayBadge;

	@BindView(R.id.newBadge)
	ImageView mNewBadge;

	GifBitmapLoader repository;
	private ItemClickCallback clickListener;
	private RequestManager requestManager;
	/**
	 * The item currently bound. The click listener and the asynchronous path callback both read
	 * it, so it must change on every bind.
	 */
	private PixelItem pixelItem;
	/**
	 * Holds the visibility, error and frame-load subscriptions of the current bind; clearing it
	 * drops all of them together.
	 */
	io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Frame-load failures and exceptions from bindImage are pushed here, and the observer from
	 * observeErrors sends them to onLoadError. PublishSubject does not replay, so errors emitted
	 * while nothing is subscribed are lost.
	 */
	io.reactivex.subjects.PublishSubject<Throwable> errorSubject = io.reactivex.subjects.PublishSubject.create();

	/**
	 * Thumbnail path cached at bind time; when it is null or empty, the path is requested from
	 * PixelImageLoader.
	 */
	String filePath;
	/**
	 * The item's display scale, reused by setColorRatio as the percent size of both image views.
	 */
	float progress;

	private PixelItemViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
		// The listener reads pixelItem at click time, so one listener serves every item a recycled
		// holder shows; a null callback ignores the click.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(pixelItem);
				}
			}
		});
	}

	static PixelItemViewHolder create(final ViewGroup parent,
									  final ItemClickCallback clickListener, GifBitmapLoader repository) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		PixelItemViewHolder holder = new PixelItemViewHolder(
				inflater.inflate(R.layout.rv_pixelitem_in_collection_box, parent, false));
		// Set after construction; the click listener created in the constructor picks it up
		// through the field when a click happens.
		holder.clickListener = clickListener;
		holder.repository = repository;
		return holder;
	}

	public void bind(RequestManager requestManager, PixelItem pixelItem) {
		this.pixelItem = pixelItem;
		this.requestManager = requestManager;
        // filePath and progress must be set before bindImage, which reads both.
        this.filePath = this.pixelItem.getThumbnailPath();
		this.progress = this.pixelItem.getDisplayScale();
		bindImage(requestManager, pixelItem);
		updateTypeBadge(pixelItem);
		updateBadges(pixelItem);
	}

	private void bindImage(RequestManager requestManager, PixelItem pixelItem) {
		// Clearing first disposes the previous item's subscriptions, so a late frame or error
		// cannot paint over this item. The two observers are added again because clear removes
		// them as well.
		disposables.clear();
		observeImageVisibility();
		observeErrors();
		// The placeholder shows immediately, at half alpha and 55% size, until a file or frames
		// replace it.
		applyGrayPlaceholder();
		requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
		try {
			if (pixelItem.isGif()) {
				// A GIF with no cached path still starts a grayscale request, but the frame load
				// below runs without waiting for it.
				if (TextUtils.isEmpty(filePath)) {
					requestFilePath(pixelItem);
				}
				// The percentage picks the mode: 0 or below plays grayscale frames, 100 or above
				// plays colored frames, and a value such as 40 shows the static thumbnail.
				if (pixelItem.getPercentage() <= 0f) {
				    // gif & grayscale
					showGifImage();
					com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(GrayScale)");
					loadGifFrames(pixelItem, false);
				} else if (pixelItem.getPercentage() >= 100f) {
                    // gif & colored
					showGifImage();
					com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Completed)");
					loadGifFrames(pixelItem, true);
				} else {
                    // gif & partially colored
					showStaticImage();
					com.tencent.mm.opensdk.utils.Log.d("gifTest", pixelItem.getItemId() + "--- gif onBindView Started!!!(Partially Colored)" + pixelItem.getPercentage() + "%");
					// A known path is loaded directly; otherwise the path is requested and bound
					// when the callback delivers it.
					if (TextUtils.isEmpty(filePath)) {
						requestFilePathAndBind(pixelItem);
					} else {
						bindFile(filePath, pixelItem);
					}
				}
			} else {
			    // static image
				showStaticImage();
				if (TextUtils.isEmpty(filePath)) {
					requestFilePathAndBind(pixelItem);
				} else {
					bindFileWithFallback(filePath, pixelItem);
				}
			}
		} catch (Exception e) {
			// Any exception raised while choosing or starting a load is sent to errorSubject, so
			// onLoadError runs its fallback instead of the exception reaching RecyclerView.
			errorSubject.onNext(e);
		}
	}

	/**
	 * When the GIF view signals it is not seen, onImageNotSeen clears every subscription of this
	 * bind, including the error observer, until the next bind adds them again.
	 */
	public void observeImageVisibility() {
		disposables.add(
				itemImageViewGif.getImageViewNotBeingSeen()
						.subscribe(this::onImageNotSeen)
		);
	}

	private void onImageNotSeen(Unit visibility) {
		disposables.clear();
	}

	public void observeErrors() {
		disposables.add(
				errorSubject
						.subscribe(this::onLoadError)
		);
	}

	/**
	 * Falls back to the static route whatever the item type: placeholder first, then either the
	 * cached file or a new grayscale request.
	 */
	private void onLoadError(Throwable throwable) {
		showStaticImage();
		applyGrayPlaceholder();
		requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
		if (TextUtils.isEmpty(filePath)) {
			requestFilePathAndBind(pixelItem);
		} else {
			bindFileWithFallback(filePath, pixelItem);
		}
	}

	public void loadGifFrames(PixelItem pixelItem, boolean isColored) {
		// Sizes both views before frames arrive; a progress of 0.8 makes each view take 80% of the
		// parent's width and height.
		setColorRatio(progress);
		io.reactivex.Maybe<AnimationCache.FrameAnimation> observable = repository.load(pixelItem, isColored);
		// Frames are delivered on the main thread because setGifDrawable touches views. doOnError
		// forwards a failure to errorSubject, and the empty error consumer stops RxJava from
		// throwing OnErrorNotImplementedException.
		disposables.add(
				observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.doOnError(this::reportError)
						.subscribe(this::setGifDrawable, throwable -> { })
		);
	}

	private void reportError(Throwable throwable) {
		errorSubject.onNext(throwable);
	}

	private void setGifDrawable(AnimationCache.FrameAnimation animation) {
        if (animation != null) {
            itemImageViewGif.setDrawableInfo(animation);
        }
	}

    public void bindFile(String filePath, PixelItem pixelItem) {
        // Restores full alpha and sizes both views to the bound display scale before the file is
        // loaded.
        setColorRatio(progress);
        loadImage(filePath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

    public void bindFileWithFallback(String filePath, PixelItem pixelItem) {
        setColorRatio(progress);
        loadImage(filePath, pixelItem.getDisplayScale(), pixelItem.isMy());
    }

	/**
	 * An existing file is loaded with AlphaBitmapTransformation at the bound item's default
	 * display scale and a 100 ms cross-fade. The file's last-modified time is the cache signature,
	 * so Glide reloads the file after it is rewritten instead of serving the old bitmap. A missing
	 * file falls back to the gray placeholder.
	 */
	protected void loadImage(String path, float colorRatio, boolean my) {
		File file = new File(path);
		if (file.exists()) {
			requestManager.load(new File(path))
					.apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), pixelItem.getDefaultDisplayScale())})
					.signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
					.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
					.into(itemImageView);
		} else {
			applyGrayPlaceholder();
			requestManager.load(Integer.valueOf(R.drawable.icon_placeholder)).into(itemImageView);
		}
	}

	protected void requestFilePath(PixelItem pixelItem) {
		PixelImageLoader.getInstance().toGrayscale(pixelItem,
				(PixelItem item) -> consumeItem(item));
	}

	protected void requestFilePathAndBind(PixelItem pixelItem) {
		PixelImageLoader.getInstance().toGrayscale(pixelItem,
				(PixelItem item) -> {
					// The identity check drops the result if the holder was rebound to another
					// item before the request finished, so a slow request cannot paint a stale
					// thumbnail.
					if (pixelItem == this.pixelItem) {
						bindResolvedPath(item);
					}
				});
	}

	private static void consumeItem(PixelItem pixelItem) {
	}

	private void bindResolvedPath(PixelItem item) {
		// A null item or an empty path leaves the placeholder in place.
		if (item == null || TextUtils.isEmpty(item.getThumbnailPath())) {
			return;
		}
		bindFileWithFallback(item.getThumbnailPath(), item);
	}

	private void showStaticImage() {
		itemImageViewGif.setVisibility(View.GONE);
		itemImageView.setVisibility(View.VISIBLE);
	}

	private void showGifImage() {
		itemImageViewGif.setVisibility(View.VISIBLE);
		itemImageView.setVisibility(View.GONE);
	}

	/**
	 * The new badge follows isNewItem. Subscribed users never see the pay badge; for everyone
	 * else, subscription items show the gem icon, and -1 means no badge.
	 */
	private void updateBadges(PixelItem pixelItem) {
		// new item
		mNewBadge.setVisibility(pixelItem.isNewItem() ? View.VISIBLE : View.GONE);

		// subscriber user badge
		if (pixelItem.isSubscribeUserState()) {
			mPayBadge.setVisibility(View.GONE);
			return;
		}

		// gem badge
		int resId = -1;
		// An item flagged both as an advertisement and as a subscription shows no badge, because
		// the advertisement check is made first.
		if (pixelItem.isAdvertisement() || pixelItem.isSubscription()) {
			if (pixelItem.isAdvertisement()) {
				resId = -1;
			} else {
				resId = R.drawable.icon_thumbnail_gem;
			}
		}

		if (resId != -1) {
			mPayBadge.setImageDrawable(mPayBadge.getResources().getDrawable(resId));
			mPayBadge.setVisibility(View.VISIBLE);
		} else {
			mPayBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Gray state: half alpha and both views at 55% of the parent. setColorRatio undoes it with
	 * full alpha and the item's own ratio.
	 */
	private void applyGrayPlaceholder() {
		showStaticImage();
		itemImageView.setAlpha(0.5f);
		((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
		((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
		((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = 0.55f;
		((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = 0.55f;
	}

	private void setColorRatio(float ratio) {
		itemImageView.setAlpha(1.0f);
		((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentWidth = ratio;
		((ConstraintLayout.LayoutParams) itemImageView.getLayoutParams()).matchConstraintPercentHeight = ratio;
		((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentWidth = ratio;
		((ConstraintLayout.LayoutParams) itemImageViewGif.getLayoutParams()).matchConstraintPercentHeight = ratio;
	}

	/**
	 * The GIF check comes before the 3D check, so a GIF item whose contents type is 3D shows the
	 * GIF badge.
	 */
	private void updateTypeBadge(final PixelItem pixelItem) {
        if (pixelItem.isGif()) {
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_gif));
            mIvGif.setVisibility(View.VISIBLE);
        } else if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            mIvGif.setImageDrawable(itemView.getResources().getDrawable(R.drawable.icon_thumbnail_3_d));
            mIvGif.setVisibility(View.VISIBLE);
        } else {
            mIvGif.setVisibility(View.GONE);
        }
	}
}
