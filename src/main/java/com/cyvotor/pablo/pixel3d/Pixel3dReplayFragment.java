/*
 * Shows the screen that follows a finished 3D coloring project. It is a panel laid over the GL
 * surface view owned by the host Pixel3dProcessActivity, whose buttons save or share the recorded
 * video and reset the project. While the GL view is paused or not yet drawn, a still image (the
 * item's thumbnail, or its grayscale image) is placed where the GL content sits. Scroll events
 * move both the GL view and that image by the same offset, through the shared fields scrollOffset,
 * scrollPosition and translationOffset. Setup order matters: setupLayout (in onCreateView)
 * computes translationOffset before onViewCreated and onActivityCreated read it. Save and share
 * actions subscribe to the replay view model's done subject before calling checkStoragePermission,
 * which produces the result they wait for.
 */
package com.cyvotor.pablo.pixel3d;

import android.Manifest;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.analytics.StatEvent;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.binding.PanelLayoutBinding;
import com.cyvotor.pablo.common.PermissionCallback;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.component.share.ShareTargets;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment;
import com.cyvotor.pablo.presentation.recommend.RecommendFragment;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.playlist.pablo3d.Pixel3dBridge;

/**
 * Every callback casts requireActivity() to Pixel3dProcessActivity, so this fragment only works
 * inside that activity. It registers itself as the activity's permission, system-UI and
 * window-focus listener in onViewCreated and clears all three in onDestroyView.
 */
public class Pixel3dReplayFragment extends UnbindableFragment implements Pixel3dProcessActivity.PermissionResultListener,
		Pixel3dProcessActivity.SystemUiListener, Pixel3dProcessActivity.WindowFocusListener {

	private static final String TAG = Pixel3dReplayFragment.class.getSimpleName();

	/**
	 * Supplies playback state, the output video path, saving, sharing and the done subject that
	 * save and share flows wait on.
	 */
	@Inject
	Pixel3dReplayViewModel replayViewModel;

	/**
	 * Supplies the current PixelItem, the tool-type height used in layout math, the drawing items
	 * and the stats passed to the recommend fragment.
	 */
	@Inject
    Pixel3dViewModel viewModel;

    /**
     * Supplies the remote bridge, the coupon-ready stream and the Facebook install and share
     * result streams.
     */
    @Inject
    PixelBridgeController pixel3dRepository;

    @Inject
    StatTracker analytics;

	/**
	 * Posts the delayed snapshot hide in onFocusChanged onto the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private PanelLayoutBinding binding;
    private ToastHolder toastHolder;

    /**
     * Passed to replayViewModel.setQuality when the view is created.
     */
    private int itemIndex;

	/**
	 * Running scroll total that starts at -translationOffset, and its negation is applied to both
	 * the GL view and the snapshot. Example: translationOffset 40, scrolled to y=100 gives -40 +
	 * 100 = 60, so both are moved to -60.
	 */
	private int scrollOffset;
	/**
	 * Last raw scrollY seen, used in onPause and onResume to place the snapshot where the scrolled
	 * content is.
	 */
	private int scrollPosition;
	/**
	 * Set by setupLayout only when the GL view exists, and stays 0 otherwise. A value of 0 makes
	 * animateLayout and layoutInitialState leave the GL view in place.
	 */
	private int translationOffset;

	private boolean animateIn;

    /**
     * The index and animation flag are stored in plain fields, not in an arguments Bundle. A
     * fragment recreated by the system therefore gets 0 and false, but onActivityCreated finishes
     * the activity in that case anyway.
     */
    public static Pixel3dReplayFragment newInstance(int index, boolean animateIn) {
		Pixel3dReplayFragment fragment = new Pixel3dReplayFragment();
		fragment.itemIndex = index;
		fragment.animateIn = animateIn;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click handler is set as the binding's viewModel. setupLayout runs here because
        // translationOffset must exist before onViewCreated and onActivityCreated use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pixel3d_replay, container, false);
        binding.setViewModel(new ReplayClickHandler());
        setupLayout();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replayViewModel.setQuality(itemIndex);
        // requireActivity() throws when detached instead of returning null, so each of these
        // Optionals is always present when reached.
        com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { ((Pixel3dProcessActivity)activity).setPermissionListener(this); });

        com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { ((Pixel3dProcessActivity)activity).setUiVisibilityListener(this); });

        com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { ((Pixel3dProcessActivity)activity).setWindowFocusListener(this); });

        // Without the entry animation, the snapshot and the final panel position are applied at
        // once. With it, animateLayout does the placement in onActivityCreated.
        if (!animateIn) {
            showTransitImage();
            layoutInitialState();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With restored state, the host activity is finished and none of the setup below runs: no
        // scroll, touch or observer wiring and no toast holder.
        if (savedInstanceState != null) {
            com.annimon.stream.Optional.ofNullable(requireActivity())
                    .map(i -> (Pixel3dProcessActivity)i)
                    .ifPresent(p -> { p.finishEnforced(); });
        } else {
            // Adds the recommend fragment and wires scroll handling; setupScrollListener relies on
            // translationOffset already being computed.
            showRecommendFragment();
            setupScrollListener();
            // With the entry animation, the panel and GL view slide over 500 ms. Without it, the
            // play button is shown immediately, because the false argument makes the header image
            // visible.
            if (animateIn) {
                animateLayout(500);
                replayViewModel.prepareSettings(true);
            } else {
                setPlayButtonVisible(false);
                replayViewModel.prepareSettings(false);
            }
            setupTouchListeners();
            observeViewModels();
            // The toast holder exists only on this path, so toasts are skipped when state was
            // restored or after onDestroyView.
            initToastHolder(binding);

            // Index 0 becomes WECHAT and index 1 becomes WEIBO. The second button shares to index
            // 0 and the first to index 1, so their icons and backgrounds are swapped to match.
            if (DeviceInfo.isChineseRegion()) {
                replayViewModel.setShareTargets(new ShareTargets.SharePlatform[]{ShareTargets.SharePlatform.WECHAT, ShareTargets.SharePlatform.WEIBO});
                Drawable weiboDrawable = getResources().getDrawable(R.drawable.icon_save_weibo);
                Drawable wechatDrawable = getResources().getDrawable(R.drawable.icon_save_wechat);
                binding.secondActionButton.setImageDrawable(wechatDrawable);
                binding.secondActionButton.setBackground(getResources().getDrawable(R.drawable.round_btn_wechat));
                binding.firstActionButton.setImageDrawable(weiboDrawable);
                binding.firstActionButton.setBackground(getResources().getDrawable(R.drawable.round_btn_weibo));
            }
        }
    }

	@Override
	public void onResume() {
	    super.onResume();
	    // Sets the activity's background-visible flag to true here; onPause sets it to false.
	    com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i).ifPresent(p -> { p.getBackgroundVisibleFlag().set(true); });
	    // After a pause, the snapshot covers the GL area at the current scroll position, scrolling
	    // is frozen and the GL view is reset to 0. onFocusChanged later undoes all three.
	    if (wasPaused) {
	        showTransitImage();
	        binding.backgroundImage.setTranslationY(-scrollPosition);
	        binding.scrollView.setNestedScrollingEnabled(false);

	        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i).ifPresent(p -> { p.setGlTranslationY(0); });
        }
    }

    @Override
    public void onPause() {
	    super.onPause();
        Log.d(TAG, "onPause: ");
        // Read by onResume and onFocusChanged, and cleared only once focus returns after a pause.
        wasPaused = true;

        // While the activity is not finishing, the snapshot stays visible at the scrolled position
        // through the pause.
        if (requireActivity() != null && !requireActivity().isFinishing()) {
            if (binding != null) {
                binding.backgroundImage.setVisibility(View.VISIBLE);

                binding.backgroundImage.setTranslationY(-scrollPosition);
            }
        }

        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i).ifPresent(p -> { p.getBackgroundVisibleFlag().set(false); });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        // After this, ToastHolder-based messages are silently skipped through the null checks.
        clearToastHolder();
        com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { ((Pixel3dProcessActivity)activity).setPermissionListener(null); });
        com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { ((Pixel3dProcessActivity)activity).setUiVisibilityListener(null); });
        com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { ((Pixel3dProcessActivity)activity).setWindowFocusListener(null); });

        // Playback is paused whenever the view goes away, including before a reset.
        replayViewModel.pause();
    }

    private void initToastHolder(PanelLayoutBinding binding) {
        toastHolder = new ToastHolder(binding);
    }

    private void clearToastHolder() {
        toastHolder = null;
    }

	private void observeViewModels() {
	    // The raw Observer casts each value to PlaybackAction. RESUME and IS_RESUMED hide the play
	    // button and the snapshot, PAUSE and IS_PAUSED show the play button, and any other action
	    // changes nothing.
	    replayViewModel.getPlayState().observe(this, new Observer() {
        @Override
        public void onChanged(Object o) {
            onPlaybackAction((Pixel3dConstants.PlaybackAction) o);
        }

        public void onPlaybackAction(Pixel3dConstants.PlaybackAction action) {
            switch(action) {
                case RESUME:
                case IS_RESUMED:
                    setPlayButtonVisible(true);
                    hideTransitImage();
                    break;
                case PAUSE:
                case IS_PAUSED:
                    setPlayButtonVisible(false);
                    break;
            }
        }
    });

        // The Boolean value is not inspected; any finished emission hides the snapshot.
        replayViewModel.getFinishedState().observe(this, new Observer() {
        @Override
        public void onChanged(Object o) {
            onFinished((Boolean) o);
        }

        public void onFinished(Boolean b) {
            hideTransitImage();
        }
    });

        // A fresh relay is created for each call and handed to every coupon dialog. Integers the
        // dialog pushes into it are handled by handleCouponEvent, keeping only the latest under
        // backpressure.
        com.jakewharton.rxrelay2.PublishRelay<Integer> viewBehavior = com.jakewharton.rxrelay2.PublishRelay.create();
        viewBehavior.toFlowable(io.reactivex.BackpressureStrategy.LATEST).subscribe((io.reactivex.functions.Consumer<Integer>) (integer) -> handleCouponEvent(integer));
        // The emitted Boolean is not consulted; each coupon-ready emission opens a new dialog
        // bound to the relay above.
        pixel3dRepository.getCouponReady().toFlowable(io.reactivex.BackpressureStrategy.LATEST).subscribe((io.reactivex.functions.Consumer<Boolean>) (b) -> showCouponDialog(viewBehavior, b));
    }

    /**
     * Value 1 issues a coupon and value 2 marks it seen; other values are ignored. Nothing happens
     * when the repository has no bridge.
     */
    private void handleCouponEvent(Integer i) {
        if (i == 1) {
            com.annimon.stream.Optional.ofNullable(pixel3dRepository.getBridge()).ifPresent(bridge -> { issueCoupon(bridge); });
       } else if (i == 2) {
            com.annimon.stream.Optional.ofNullable(pixel3dRepository.getBridge()).ifPresent(bridge -> { markCouponSeen(bridge); });
       }
    }

    /**
     * A RemoteException from the bridge is printed and swallowed, so the coupon flow continues
     * silently.
     */
    private static void issueCoupon(Pixel3dBridge bridge) {
        try {
            bridge.tryToIssueCoupon();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void markCouponSeen(Pixel3dBridge bridge) {
        try {
            bridge.seenCoupon();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown in the activity's fragment manager with no tag and receives the current
     * coupon state.
     */
    private void showCouponDialog(com.jakewharton.rxrelay2.PublishRelay<Integer> behavior, Boolean b) {
        CouponDialogFragment.newInstance(behavior, pixel3dRepository.getCouponState()).show(requireActivity().getSupportFragmentManager(), null);
    }

	/**
	 * The flag reads inverted: true hides the header image, while false fades it in over 100 ms as
	 * a round play button.
	 */
	private void setPlayButtonVisible(boolean visible) {
	    if (visible) {
            binding.headerImage.setVisibility(View.INVISIBLE);
        } else {
            binding.headerImage.setAlpha(0f);
            binding.headerImage.setVisibility(View.VISIBLE);
            binding.headerImage.animate().alpha(1f).setDuration(100);
            binding.headerImage.setBackgroundResource(R.drawable.round_btn_play);
            binding.headerImage.setImageResource(R.drawable.icon_top_play);
        }
    }

    /**
     * Set as the binding's viewModel in onCreateView, so layout click bindings reach these
     * methods.
     */
    public class ReplayClickHandler {

	    public void onShareHashtag(View view) {
		    // Copies the hashtag string to the clipboard first, then shows a confirmation only if
		    // the toast holder exists.
		    replayViewModel.copyToClipboard(getContext(), getResources().getString(R.string.hashtag_app));
		    if (toastHolder != null) {
		        toastHolder.showText(getResources().getString(R.string.hashtag_copied).toString(),
                        getContext());
            }
        }

        public void onPlayClick(View view) {
            // Frames are requested only while the header image is visible, which is the
            // play-button state set by setPlayButtonVisible(false).
            if (binding.headerImage.getVisibility() == View.VISIBLE) {
                replayViewModel.requestFrames(true);
            }
        }

        public void onResetClick(View view) {
            showResetDialog();
        }
    }

    private void showMessage(String message) {
        // Uses request code 1, the only code onRequestPermissionsResult acts on. The callback only
        // calls its super implementation.
        PermissionHelper.requestPermission(getActivity(), message,
                1,
                null,
                new PermissionCallback() {

                    @Override
                    public void onPermissionResult(Object dialogAction, int requestCode) {
                        super.onPermissionResult(dialogAction, requestCode);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts saving with true. A denial shows the photo-access alert and calls
        // saveVideo(false), which lets the view model report the failed save.
        if (requestCode == 1) {
            if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                replayViewModel.saveVideo(true);
            } else {
                showAlert(getResources().getString(R.string.allow_photo_access));
                replayViewModel.saveVideo(false);
            }
        }
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private boolean wasPaused = false;

    /**
     * Callers subscribe to the done subject before calling this, so they are listening when a
     * value is pushed synchronously. With an existing output file, true is pushed directly and
     * nothing is saved again. Otherwise a non-empty denied-permission message triggers a request,
     * and an empty one saves at once.
     */
    private void checkStoragePermission() {
	    if (replayViewModel.hasOutputFile()) {
            replayViewModel.getDoneSubject().accept(true);
        } else {
            String toShow = PermissionHelper.getDeniedPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!TextUtils.isEmpty(toShow)) {
                showMessage(toShow);
            } else {
                replayViewModel.saveVideo(true);
            }
        }
    }


	private void setupScrollListener() {
		// Starts from -translationOffset so the first scroll continues from the GL offset applied
		// at rest.
		scrollOffset = -translationOffset;
		binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				scrollPosition = scrollY;
				onScrolled(scrollY, oldScrollY);
			}
		});
	}

	/**
	 * Accumulates the delta rather than using scrollY directly. Example: from 30 to 50 adds 20, so
	 * a scrollOffset of -10 becomes 10, and the GL view and snapshot both move to -10.
	 */
	private void onScrolled(int scrollYY, int oldScrollY) {
		scrollOffset += scrollYY - oldScrollY;

        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .ifPresent(p -> { p.setGlTranslationY(-scrollOffset); });

		binding.backgroundImage.setTranslationY(-scrollOffset);
	}

    /**
     * Each listener dims its view to 0.5 on down and restores it on up, cancel, or a move outside
     * the view. The action runs on any up, even after the finger left the view. Returning true
     * consumes every event, so the view's own click handling never runs.
     */
    private void setupTouchListeners() {
	    // A touch anywhere on the content frame dims the close button, and releasing it asks the
	    // activity to handle back.
	    binding.contentFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getActionMasked() is already the masked action, and ANDing it with getAction()
                // yields the same value.
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.closeButton.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.closeButton.setAlpha(1f);
                        onShareTouchUp();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        binding.closeButton.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (x < 0 || y < 0 || x > view.getMeasuredWidth() || y > view.getMeasuredHeight()) {
                            binding.closeButton.setAlpha(1f);
                        }
                        break;
                }

                return true;
            }
        });

        // Releasing the fourth button starts the save-to-gallery flow.
        binding.fourthActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.fourthActionButton.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.fourthActionButton.setAlpha(1f);
                        onRecordTouchUp();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        binding.fourthActionButton.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (x < 0 || y < 0 || x > view.getMeasuredWidth() || y > view.getMeasuredHeight()) {
                            binding.fourthActionButton.setAlpha(1f);
                        }
                        break;
                }

                return true;
            }
        });

        binding.secondActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.secondActionButton.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.secondActionButton.setAlpha(1f);
                        // Index 0 is WECHAT in the Chinese region. Any other platform gets the
                        // Instagram install message if sharing fails.
                        ShareTargets.SharePlatform item = replayViewModel.getShareTargets()[0];
                        int stringRes = item.equals(ShareTargets.SharePlatform.WECHAT) ?
                                R.string.install_wechat_first : R.string.install_instagram_first;
                        shareTo(item, stringRes);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        binding.secondActionButton.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (x < 0 || y < 0 || x > view.getMeasuredWidth() || y > view.getMeasuredHeight()) {
                            binding.secondActionButton.setAlpha(1f);
                        }
                        break;
                }

                return true;
            }
        });

        binding.firstActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.firstActionButton.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.firstActionButton.setAlpha(1f);
                        // Index 1 is WEIBO in the Chinese region. Any other platform gets the
                        // Facebook install message, and FACEBOOK itself takes the separate flow in
                        // shareTo.
                        ShareTargets.SharePlatform item = replayViewModel.getShareTargets()[1];
                        int stringRes = item.equals(ShareTargets.SharePlatform.WEIBO) ?
                                R.string.install_weibo_first : R.string.install_facebook_first;
                        shareTo(item, stringRes);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        binding.firstActionButton.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (x < 0 || y < 0 || x > view.getMeasuredWidth() || y > view.getMeasuredHeight()) {
                            binding.firstActionButton.setAlpha(1f);
                        }
                        break;
                }

                return true;
            }
        });

        binding.thirdActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.thirdActionButton.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.thirdActionButton.setAlpha(1f);
                        // Releasing the third button shares through the system chooser, saving
                        // first if needed.
                        onRecordTap();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        binding.thirdActionButton.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (x < 0 || y < 0 || x > view.getMeasuredWidth() || y > view.getMeasuredHeight()) {
                            binding.thirdActionButton.setAlpha(1f);
                        }
                        break;
                }

                return true;
            }
        });
    }

    private void onShareTouchUp() {
        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity) i)
                .ifPresent(Pixel3dProcessActivity::handleBackPressed);
    }

    private void onRecordTouchUp() {
        // Subscribes to one done value before checkStoragePermission, which may emit it
        // synchronously or start the save that emits it later.
        if (replayViewModel != null) {
            replayViewModel
                    .getDoneSubject()
                    .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .firstElement()
                    .subscribe(isSaved -> onSaveResult(isSaved));

            checkStoragePermission();
        }
    }

    /**
     * Only a true result records analytics, registers the video in the gallery, named by the
     * current time in milliseconds, and shows the saved toast. Items whose id contains "import"
     * are reported as "pixelation", and a null item is reported with an empty id.
     */
    private void onSaveResult(Boolean isSaved) {
        if (isSaved) {
            if (viewModel != null) {
                PixelItem item = viewModel.getPixelItem();
                String itemId = com.annimon.stream.Optional.ofNullable(item)
                        .map(PixelItem::getItemId)
                        .orElse("");
                if (itemId.contains("import")) {
                    analytics.sendEvent("pixelation", StatEvent.ITEM_SAVE);
                } else {
                    analytics.sendEvent(itemId, StatEvent.ITEM_SAVE);
                }
            }

            if (replayViewModel != null) {
                replayViewModel.addVideoToGallery(getContext(), replayViewModel.getOutputPath(),
                        String.valueOf(System.currentTimeMillis()));
            }
            com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> {
                saveAndNotify(activity);
            });
        }
    }

    private void saveAndNotify(FragmentActivity activity) {
        // The toast is posted with runOnUiThread, so it reaches the main thread whichever thread
        // emitted the result.
        activity.runOnUiThread(() -> showSavedToast());
    }

    private void showSavedToast() {
        if (toastHolder != null) {
            toastHolder.showText(getResources().getString(R.string.video_saved).toString(),
                    getContext());
        }
    }

    private void shareTo(ShareTargets.SharePlatform target, int stringRes) {
        // Gives the view model a new video file path when none is set, so later saves and shares
        // have a target.
        if (replayViewModel.getOutputPath() == null) {
            File videoFile = ImageUtils.createVideoFile();
            String outputPath = videoFile.getAbsolutePath();
            replayViewModel.setOutputPath(outputPath);
        }

        // FACEBOOK goes through the asynchronous install-check flow. Every other target is first
        // checked with shareVia, and a false result shows the install message.
        if (target == ShareTargets.SharePlatform.FACEBOOK) {
            shareWithAppName(stringRes);
            return;
        } else {
            if (!replayViewModel.shareVia(target, requireActivity())) {
                showAlert(requireActivity().getResources().getString(stringRes));
                return;
            } else {
                // An existing output file is shared at once. Otherwise sharing waits for the first
                // done value, which checkStoragePermission produces.
                if (replayViewModel.hasOutputFile()) {
                    if (!replayViewModel.shareToTarget(requireActivity(), getContext(),
                            target)) {
                        showAlert(getResources().getString(stringRes));
                    }
                } else {
                    if (replayViewModel != null) {
                        replayViewModel
                                .getDoneSubject()
                                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .firstElement()
                                .subscribe(isSaved -> onShareReady(target, stringRes, isSaved));
                        checkStoragePermission();
                    }
                }
            }
        }
    }

    /**
     * A false done value ends the flow with no message. The share runs on the emitting thread, and
     * only the failure alert is posted to the UI thread.
     */
    private void onShareReady(ShareTargets.SharePlatform target, int stringRes, Boolean aBoolean) {
        if (aBoolean) {
            boolean showFailed = !replayViewModel.shareToTarget(requireActivity(), getContext(),
                    target);
            com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> {
                showResultOnUi(showFailed, stringRes, activity);
            });
        }
    }

    private void showResultOnUi(boolean showFailed, int stringRes, FragmentActivity activity) {
        activity.runOnUiThread(() -> showFailureIfNeeded(showFailed, stringRes));
    }

    private void showFailureIfNeeded(boolean showFailed, int stringRes) {
        if (showFailed) {
            showAlert(getResources().getString(stringRes));
        }
    }

    private void onRecordTap() {
        // With a saved file, the chooser opens directly. Otherwise it opens after the first true
        // done value, through runOnUiThread.
        if (replayViewModel.hasOutputFile()) {
            replayViewModel.shareWithChooser(requireActivity(), getContext());
        } else {
            if (replayViewModel != null) {
                replayViewModel
                        .getDoneSubject()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .firstElement()
                        .subscribe(b -> {
                            onRecordResult(b);
                        });
                checkStoragePermission();
            }
        }
    }

    private void onRecordResult(Boolean aBoolean) {
        if (aBoolean) {
            com.annimon.stream.Optional.ofNullable(requireActivity()).ifPresent(activity -> { clearRecordOnUi(activity); });
        }
    }

    private void clearRecordOnUi(FragmentActivity activity) {
        activity.runOnUiThread(() -> startRecording());
    }

    private void startRecording() {
        replayViewModel.shareWithChooser(requireActivity(), getContext());
    }

    /**
     * Subscribes to the first install-check result on the main thread before checkFacebook starts
     * the check, so the reply is not missed.
     */
    private void shareWithAppName(int stringRes) {
	    if (replayViewModel == null) {
	        return;
        }

        pixel3dRepository.getFacebookInstallRequested()
                .firstElement()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> onShareAppResult(stringRes, b));

        replayViewModel.checkFacebook(getContext());
    }

    /**
     * True continues to shareFacebook; false shows the install message for the given string.
     */
    private void onShareAppResult(int stringRes, Boolean b) {
	    if (requireActivity() != null) {
            if (b) {
                shareFacebook(stringRes);
            } else {
                showAlert(requireActivity().getResources().getString(stringRes));
            }
        }
    }

    private void shareFacebook(int stringRes) {
	    if (replayViewModel == null) {
	        return;
        }

        // The share result is subscribed before the share starts. The share runs immediately when
        // the file exists, or after the first true done value.
        pixel3dRepository.getFacebookShareResult()
                .firstElement()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> onFacebookResult(stringRes, b));
        if (replayViewModel.hasOutputFile()) {
            replayViewModel.shareToFacebookDelayed(getContext(), ShareTargets.SharePlatform.FACEBOOK);
        } else {
            replayViewModel
                    .getDoneSubject()
                    .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .firstElement()
                    .subscribe(b -> onFacebookShare(b));
            checkStoragePermission();
        }
    }

    /**
     * False shows the failure message. True records the share with the item id (empty when there
     * is no item) and the FACEBOOK label.
     */
    private void onFacebookResult(int stringRes, Boolean b) {
	    if (!b) {
	        if (requireActivity() != null) {
                showAlert(getResources().getString(stringRes));
            }
        } else {
            PixelItem item = viewModel.getPixelItem();
            String itemId = com.annimon.stream.Optional.ofNullable(item)
                    .map(PixelItem::getItemId)
                    .orElse("");
            replayViewModel.recordAndShare(itemId, ShareTargets.SharePlatform.FACEBOOK.getLabel());
        }
    }

    private void onFacebookShare(Boolean b) {
	    if (b) {
            replayViewModel.shareToFacebookDelayed(getContext(), ShareTargets.SharePlatform.FACEBOOK);
        }
    }

    @Override
    public void onSystemUiVisibilityChanged(int visibility) {
        com.annimon.stream.Optional.ofNullable(requireActivity())
                .map(i -> (Pixel3dProcessActivity)i)
                .ifPresent(p -> { onSoftNavigationChanged(p); });
    }

    /**
     * Only devices with virtual buttons react: the GL block flag is logged and the activity
     * reapplies its system-UI flags.
     */
    private static void onSoftNavigationChanged(Pixel3dProcessActivity p) {
	    if (p.hasVirtualButtons()) {
            boolean showingSoftNavigation = p.getGlBlockFlag().get();
            Log.d(TAG, "onSystemUiVisibilityChanged: isShowSoftNavigation " + showingSoftNavigation);
            p.applyPostDrawSystemUiFlags();
        }
    }

    @Override
	public void onFocusChanged(boolean hasFocus) {
        // Acts only on the first focus gain after a pause. The 100 ms delay leaves the snapshot
        // covering the GL view briefly before it is hidden.
        if (wasPaused && hasFocus) {
            wasPaused = false;
            mainHandler.postDelayed(() -> hideImageAndUnlock(), 100);
        }
    }

	/**
	 * Undoes onResume: the GL view goes back to -scrollOffset, the snapshot is hidden and nested
	 * scrolling is re-enabled.
	 */
	private void hideImageAndUnlock() {
        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .ifPresent(p -> { p.setGlTranslationY(-scrollOffset); });
        binding.backgroundImage.setVisibility(View.INVISIBLE);
        binding.scrollView.setNestedScrollingEnabled(true);
    }

    /**
     * The toolbar's top margin becomes screen height minus the tool-type value. translationOffset
     * is 55 dp minus half the GL view's extra height over its width. Example: with a 1080x1920
     * screen, tool type 300, 55 dp = 165 px and the GL view not yet measured, the half difference
     * is ((1920 - 300) - 1080) / 2 = 270, so the offset is 165 - 270 = -105.
     */
    private void setupLayout() {
        int toolType = viewModel.getTooltype();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
		        binding.toolbar.getLayoutParams();
        params.topMargin = DisplayUtils.getScreenSize().y - toolType;
        binding.toolbar.setLayoutParams(params);

        View glView = com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .map(p -> { return p.getGLSurfaceView(); }).orElse(null);

		int buttonsWithPadding = (int) DisplayUtils.dipToPx(55);
        if (glView != null) {
			// Before the GL view is measured its height is 0, so the expected height (screen
			// height minus tool type) stands in for it.
			int glHalfDiff = glView.getHeight() > 0 ? (glView.getHeight() - glView.getWidth()) / 2
					: ((DisplayUtils.getScreenSize().y - toolType) - DisplayUtils.getScreenSize().x) / 2;
			translationOffset = buttonsWithPadding - glHalfDiff;
		}
    }

	/**
	 * endPadding is 55 dp plus the screen width minus (screen height minus tool type). Example:
	 * 165 + 1080 - 1620 = -375. The main layout slides by this amount and receives it as the
	 * scroll view's bottom padding when the slide ends.
	 */
	private void animateLayout(long duration) {
		int type = viewModel.getTooltype();
		int buttonsWithPadding = (int) DisplayUtils.dipToPx(55);
		int endPadding = buttonsWithPadding + DisplayUtils.getScreenSize().x - (DisplayUtils
				.getScreenSize().y - type);

		binding.mainLayout
				.animate()
				.translationY(endPadding)
				.setDuration(duration)
				.withStartAction(() -> noOpAction())
				.withEndAction(() -> setBottomPadding(endPadding))
				.start();

		View glView = com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .map(p -> { return p.getGLSurfaceView(); }).orElse(null);

        // The GL view moves only when an offset was computed. Scrolling is frozen during its
        // slide, then the activity's GL translation is set and scrolling is re-enabled.
        if (translationOffset != 0 && glView != null) {
			glView.animate()
					.translationY(translationOffset)
					.setDuration(duration)
					.withStartAction(() -> disableScrolling())
					.withEndAction(() -> enableScrollingAndSetOffset())
					.start();
		}
	}

	private void setBottomPadding(int padding) {
		binding.scrollView.setPadding(0, 0, 0, padding);
	}

	private void disableScrolling() {
		binding.scrollView.setNestedScrollingEnabled(false);
	}

	private void enableScrollingAndSetOffset() {
        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .ifPresent(p -> { p.setGlTranslationY(translationOffset); });
        binding.scrollView.setNestedScrollingEnabled(true);
	}

	/**
	 * Applies the end state of animateLayout at once, using the same endPadding formula and the
	 * same GL offset rule.
	 */
	private void layoutInitialState() {
		int type = viewModel.getTooltype();
		int buttonsWithPadding = (int) DisplayUtils.dipToPx(55);
		int endPadding = buttonsWithPadding + DisplayUtils.getScreenSize().x - (DisplayUtils
				.getScreenSize().y - type);

		binding.mainLayout
				.setTranslationY(endPadding);
		binding.scrollView.setPadding(0, 0, 0, endPadding);

		View glView = com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .map(p -> { return p.getGLSurfaceView(); }).orElse(null);

		// Nested scrolling is re-enabled here only when the GL view was moved.
		if (translationOffset != 0 && glView != null) {
            com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                    .ifPresent(p -> { p.setGlTranslationY(translationOffset); });
			binding.scrollView.setNestedScrollingEnabled(true);
		}
	}

	private static void noOpAction() {}

	/**
	 * Requires a non-null PixelItem and the total and miss-count holders. The fragment is added
	 * under the tag "recommend3dFragment".
	 */
	private void showRecommendFragment() {
        getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer,
                RecommendFragment.newInstance(viewModel.getPixelItem().getItemId(),
                        viewModel.getElapsedTime(),
                        viewModel.getPixelTotal().get(),
                        viewModel.getMissCount().get()),
                "recommend3dFragment").commit();
    }

    /**
     * Back cannot dismiss the dialog, but a touch outside can. The negative button does nothing
     * beyond what PixelDialog does by default.
     */
    private void showResetDialog() {
	    PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(),
                false);
        String dialogMessage = getResources().getString(R.string.reset_description) +
                "\n" + getResources().getString(R.string.reset_description2);
        builder
                .setTitle(getResources().getString(R.string.reset_title))
                .setMessage(dialogMessage)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetProject();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        builder.build().show();
    }

    /**
     * Pauses playback and resets the project, then asks the activity to switch to the coloring
     * screen.
     */
    private void resetProject() {
	    replayViewModel.pause();
	    viewModel.reset();
        com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                .ifPresent(Pixel3dProcessActivity::showColoringFragment);
    }

	private void showTransitImage() {
		// Thumbnail and grayscale paths are derived from the item id, so a null PixelItem fails
		// here.
		PixelItem pixelItem = viewModel.getPixelItem();
		String itemId = pixelItem.getItemId();
		String thumbnailPath = FileUtil.getItemFilePath(itemId, "thumbnail", ".png");

		File file = new File(thumbnailPath);
		// fall back to the grayscale image when no thumbnail has been written yet
		String thumbnail = file.exists() ? thumbnailPath : FileUtil.getItemFilePath(itemId, "grayscale", ".png");

		Pair<com.annimon.stream.Optional<Bitmap>, com.annimon.stream.Optional<Pixel3dColorMeta>> holderItemHolderPair =
				viewModel.loadBitmapAndMeta(thumbnail, itemId);

		// An absent bitmap simply hides the snapshot; an absent color meta only skips the
		// background color.
		Bitmap bitmap = holderItemHolderPair.first.orElse(null);
		Pixel3dColorMeta colorMeta = holderItemHolderPair.second.orElse(null);
		Integer backgroundColor = colorMeta != null ? colorMeta.getBgColor() : null;

		if (bitmap == null) {
			binding.backgroundImage.setVisibility(View.INVISIBLE);
		} else {
		    // Sixteen or more drawing items add ICON_SIZE to the bottom padding; fewer, or a null
		    // list, use BUTTON_SIZE alone.
		    int bottomInset = com.annimon.stream.Optional.ofNullable(viewModel.getDrawingItems())
                    .map(List::size)
                    .orElse(0);

		    int additionalPadding = bottomInset >= 16 ? Pixel3dConstants.BUTTON_SIZE + Pixel3dConstants.ICON_SIZE : Pixel3dConstants.BUTTON_SIZE;

		    int imageHeight = com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                    .map(p -> { return p.getGLSurfaceView(); })
                    .map(gl -> { return gl.getHeight(); })
                    .orElse(0);

			// With no measured GL view, the image height falls back to the screen height minus
			// that padding.
			if (imageHeight == 0) {
				imageHeight = DisplayUtils.getScreenSize().y - additionalPadding;
			}

            int processHeight = com.annimon.stream.Optional.ofNullable(requireActivity()).map(i -> (Pixel3dProcessActivity)i)
                    .map(p -> { return p.getBottomInset(); })
                    .orElse(0);

			int screenWidth = DisplayUtils.getScreenSize().x;

			// Reuses translationOffset when set. Otherwise it is recomputed like setupLayout from
			// the image height: 55 dp minus half the height's excess over the screen width.
			int offsetAdjusted = translationOffset != 0 ? translationOffset :
					(int)((DisplayUtils.dipToPx(55)) - (imageHeight - screenWidth) / 2);

			// The vertical center of the GL content on screen, found from the bottom padding, the
			// activity's bottom inset, half the image height and the offset.
			int imagePositionOffset = (int) (DisplayUtils.getScreenSize().y - additionalPadding +
					processHeight - imageHeight * 0.5f) + offsetAdjusted;

			int offset = (int) DisplayUtils.dipToPx(55);

			int screenSize = DisplayUtils.getScreenSize().x;

			// Scales the bitmap to 96% of the screen width. Example: 500 px wide on a 1080 screen
			// gives 1080 / 500 * 0.96 = 2.0736, so the image is 1036.8 px wide with 21.6 px
			// margins.
			float scale = (float) screenSize / bitmap.getWidth() * 0.96f;

			Matrix mSx = new Matrix();
			mSx.reset();
			mSx.postScale(scale, scale);
			float bitmapWidth = bitmap.getWidth();
			float bitmapHeight = bitmap.getHeight();
			// Centers the scaled bitmap in a square one screen wide, then shifts it so its center
			// matches imagePositionOffset. The 55 dp top margin and half the square are subtracted
			// for that.
			mSx.postTranslate((screenSize - bitmapWidth * scale) * 0.5f,
					(screenSize - bitmapHeight * scale) * 0.5f +
							(imagePositionOffset - offset - screenSize * 0.5f));

			binding.backgroundImage.setImageMatrix(mSx);
			binding.backgroundImage.setImageBitmap(bitmap);
			if (backgroundColor != null) {
				binding.backgroundImage.setBackgroundDrawable(new ColorDrawable(backgroundColor));
			}

			// The image view is a screen-width square starting 55 dp from the top, matching the
			// offset subtracted in the matrix.
			ConstraintLayout.LayoutParams imageParams =
					(ConstraintLayout.LayoutParams) binding.backgroundImage.getLayoutParams();

			imageParams.topMargin = offset;
			imageParams.height = screenSize;
			binding.backgroundImage.setLayoutParams(imageParams);
			binding.backgroundImage.setVisibility(View.VISIBLE);
			Log.d(TAG, "showTransitImageView: ");
		}
	}

	private void hideTransitImage() {
		Log.d(TAG, "hideTransitImageView: ");
		binding.backgroundImage.setVisibility(View.INVISIBLE);
	}

    /**
     * Fades the bottom panel in with a message, then out again. Both animations are loaded on the
     * first showText using that call's context. The end of the fade-in posts hideRunnable for 500
     * ms later, which starts the fade-out, and the panel is made invisible when that ends.
     */
    private static class ToastHolder {
        private PanelLayoutBinding binding;

        private Animation fadeIn;

        private Animation fadeOut;

        /**
         * Skips the fade-out when the binding or panel is gone.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (binding != null && binding.bottomPanel != null) {
                    binding.bottomPanel.startAnimation(fadeOut);
                }
            }
        };

        public ToastHolder(PanelLayoutBinding binding) {
            this.binding = binding;
        }

        /**
         * Does nothing without a binding. Each call replaces the text and restarts the fade-in,
         * and each completed fade-in posts one more delayed hide.
         */
        public void showText(String text, Context context) {
            if (binding == null) {
                return;
            }

            binding.titleText.setText(text);

            // The context is used only on the first call, when the animations and their listeners
            // are created.
            if (fadeIn == null) {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_500);

                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.postDelayed(hideRunnable, 500);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_500);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }

            binding.bottomPanel.startAnimation(fadeIn);
        }
    }
}
