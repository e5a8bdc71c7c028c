package com.cyvotor.pablo.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.CenterSnapHelper;
import com.cyvotor.pablo.common.ConfirmDialog;
import com.cyvotor.pablo.common.LoadingDialog;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.adapter.BaseColorAdapter;
import com.cyvotor.pablo.component.adapter.CenteredItemDecoration;
import com.cyvotor.pablo.component.adapter.ColorListAdapter;
import com.cyvotor.pablo.component.adapter.ItemSpacingDecoration;
import com.cyvotor.pablo.component.adapter.PixelPageListAdapter;
import com.cyvotor.pablo.component.adapter.SpacedItemDecoration;
import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.error.ErrorLogger;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model2.Separator;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.business.ListenerPaintController;
import com.cyvotor.pablo.pixel2d.transition.DualPanelTransition;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;
import com.cyvotor.pablo.pixel2d.transition.PanelTransition;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;
import com.cyvotor.pablo.presentation.easy.BaseEasyState;
import com.cyvotor.pablo.presentation.easy.EasyState;
import com.cyvotor.pablo.util.DisplayUtils;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public class EasyModeFragment extends PixelFragment implements PixelFragment.SubscriptionListener {

    /**
     * Receives the errors of all three Rx subscriptions in this class. Nothing here assigns it,
     * and the method reference errorLogger::log is evaluated when each subscription is built, so
     * it has to be non-null by the time setupToolbar or onEasyModeChanged runs.
     */
    ErrorLogger errorLogger;

    /**
     * Only used when easy mode is switched on, to log that it was used.
     */
    AppsFlyerTracker tracker;

    /**
     * Indicator overlay on the easy button; onButtonOn fades it in, runWaitingAnimation spins it
     * and runOffAnimation fades it out, and each of them clears the previous animation first so
     * they never overlap.
     */
    @BindView(R.id.iv_easy_on)
    ImageView iv_easy_on;

    /**
     * Shown with the on or off text by showModeNotice and hidden again by hideModeNotice once the
     * zoom passes 1.2.
     */
    @BindView(R.id.layout_mode_notice)
    View layout_mode_notice;

    @BindView(R.id.tv_mode_notice)
    TextView tv_mode_notice;

    @BindView(R.id.layout_try_mode)
    View layout_try_toast;

    @BindView(R.id.iv_easy)
    ImageView iv_easy;

    @BindView(R.id.easyBtn)
    View easyBtn;

    @BindView(R.id.easy_debug_btn)
    Button easyDebugBtn;

    /**
     * Made visible when loading starts in onLoadingStarted and hidden again only by onButtonOff,
     * that is, on the first turn-on after the waiting animation.
     */
    @BindView(R.id.blockView)
    View blockView;

    /**
     * Passed to initPanels in onPanelSetup alongside the collected-color list.
     */
    @BindView(R.id.collectedColorController)
    View collectedColorController;

    /**
     * Left without an adapter until activeLoader's first successful run fills it; onPanelSetup
     * passes it to initPanels before that.
     */
    @BindView(R.id.collectedColorRecyclerView)
    PixelRecyclerView collectedRecyclerView;

    /**
     * Not assigned in this class; every LiveData it exposes is observed from setupToolbar, and the
     * listeners and loaders here read it directly, so it must be set first.
     */
    public EasyModeViewModel viewModel;

    /**
     * Stored by onPanelSetup and read by activeLoader when it builds the collected-color adapter,
     * so the panel setup has to happen before the first easy-mode load.
     */
    private ItemClickCallback<IntValueHolder> collectedItems;

    /**
     * Set only by checkPremiumState when there is no connection; loadOriginBitmap reads it once
     * the view exists and then closes the screen.
     */
    protected boolean showNetworkError = false;
    private LoadingDialog loadingDialog;
    /**
     * Kept so showSubscribeConfirmDialog can refuse to stack a second dialog and so both button
     * listeners can dismiss the one that is showing.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Holds only the loader subscriptions from onEasyModeChanged, apart from the superclass's
     * disposables, and is cleared in onDestroyView.
     */
    private final CompositeDisposable easyModeDisposables = new CompositeDisposable();

    /**
     * The cast holds only while createZoomController returns a DualPanelTransition. This
     * initializer reads paletteController after the superclass constructor has run, so the
     * controller must already be assigned by then.
     */
    private DualPanelTransition drawingSession = (DualPanelTransition) paletteController;
    /**
     * Gets the painter from createPainter and, after the first successful load, drawingSession;
     * onEasyModeChanged activates or deactivates all of them together on each toggle.
     */
    private List<ActivationListener> actionHandlers = new ArrayList<>();

    // Sets up the collected-color list on first use, then switches to the idle loader.
    private LoaderCallback activeLoader = new LoaderCallback() {
        @Override
        public Maybe<Unit> load() {
            // Waits for the renderer's state Maybe, then does the setup on the main thread. If
            // that Maybe completes empty, flatMap completes empty too, the subscriber in
            // onEasyModeChanged gets no success, and currentLoader stays activeLoader so the next
            // toggle retries.
            return renderer.getStateObservable().observeOn(AndroidSchedulers.mainThread()).flatMap((Unit u) -> createSetupObservable(u));
        }

        private MaybeSource<Unit> createSetupObservable(Unit u) {
            // fromCallable with subscribeOn the main thread makes sure the RecyclerView and layout
            // work below runs on the UI thread.
            return Maybe.fromCallable(() -> setupCollectedColors()).subscribeOn(AndroidSchedulers.mainThread());
        }

        private Unit setupCollectedColors() {
            // View.post queues prepareEasyMode to run after the current main-thread work rather
            // than on the GL thread, unlike the queueEvent calls elsewhere in this class.
            mSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    renderer.prepareEasyMode();
                }
            });
            BaseColorAdapter adapter = new BaseColorAdapter(collectedItems);
            adapter.setPixelData(pixelData);
            collectedRecyclerView.setPixelAdapter(adapter);
            // A zero change duration stops the default item animator from cross-fading a color
            // item each time its progress changes.
            collectedRecyclerView.getItemAnimator().setChangeDuration(0L);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            collectedRecyclerView.setLayoutManager(manager);
            collectedRecyclerView.addItemDecoration(new ItemSpacingDecoration());
            CenterSnapHelper snapHelper = new CenterSnapHelper();
            // The same negative 17.5dp offset as the top snap helper and the single-row bottom
            // helper in onPanelSetup, so the collected row snaps like the palette rows.
            snapHelper.setOffset(-DisplayUtils.dipToPx(17.5f));
            snapHelper.attachToRecyclerView(collectedRecyclerView);
            ((ListenerPaintController) paintController).setFillData(pixelListener);
            mPixelZoomPanLayout.setDisableColoring(false);
            // drawingSession joins actionHandlers only here, so it is activated or deactivated
            // only after the collected list exists.
            actionHandlers.add(drawingSession);
            // Swapping to idleLoader makes the setup run once; without it each toggle would add
            // another ItemSpacingDecoration and snap helper to the same list.
            currentLoader = idleLoader;
            return Unit.FIRST;
        }
    };

    /**
     * Succeeds at once with the Unit marker, so every toggle after setup goes straight to the
     * toggle work in onEasyModeChanged.
     */
    private LoaderCallback idleLoader = new LoaderCallback() {
        @Override
        public Maybe<Unit> load() {
            return Maybe.just(Unit.FIRST);
        }
    };

    /**
     * Field initializers run in textual order, so activeLoader is already assigned when this line
     * runs; idleLoader is only read inside activeLoader's method body, at call time.
     */
    private LoaderCallback currentLoader = activeLoader;

    interface LoaderCallback {
        Maybe<Unit> load();
    }

    /**
     * Passes the visibility flag on to the view model; if an auto-play was pending, it triggers
     * play once, resets the playing state and clears the pending flag so the same request is not
     * replayed on the next call.
     */
    @Override
    public void onSubscribed(boolean visible) {
        viewModel.setAutoPlayEnabled(visible);
        if (viewModel.getPendingAutoPlay().get()) {
            viewModel.onPlayClicked();
            viewModel.resetPlayingState();
            viewModel.getPendingAutoPlay().set(false);
        }
    }

    /**
     * Fades the indicator in with easy_btn_on_500; this is the normal turn-on effect while no
     * waiting animation has run.
     */
    private AnimationCallback onButtonOn = new AnimationCallback() {
        @Override
        public void play() {
            iv_easy_on.clearAnimation();
            iv_easy_on.setVisibility(View.VISIBLE);
            Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.easy_btn_on_500);
            iv_easy_on.startAnimation(alphaAnimation);
        }
    };

    interface AnimationCallback {
        void play();
    }

    /**
     * Runs in place of the fade-in after runWaitingAnimation: it stops the spinner, removes
     * blockView and puts onButtonOn back, so the wait ends with one turn-on and later turn-ons
     * fade in again.
     */
    private AnimationCallback onButtonOff = new AnimationCallback() {
        @Override
        public void play() {
            iv_easy_on.clearAnimation();
            blockView.setVisibility(View.GONE);
            currentAnimation = onButtonOn;
        }
    };

    /**
     * Starts as onButtonOn, is switched to onButtonOff by runWaitingAnimation and switched back
     * when onButtonOff plays.
     */
    private AnimationCallback currentAnimation = onButtonOn;

    /**
     * Each callback hops to mainHandler before touching the second panel, so the panel is changed
     * only on that handler's thread whichever thread reports the progress.
     */
    private ProgressListener pixelListener = new ProgressListener() {

        @Override
        public void onCellCompleted(IntValueHolder index, IntValueHolder changed) {
            // A completed cell binds the reported index and changed values into the second panel's
            // pages.
            mainHandler.post(() -> applyColorChange(index, changed));
        }

        private void applyColorChange(IntValueHolder index, IntValueHolder changed) {
            drawingSession.getSecondPanel().bindPages(index, changed);
        }

        @Override
        public void onComplete() {
            // Whole completion makes the second panel enter, while onGridApplied makes it exit.
            mainHandler.post(() -> applyPaintStart());
        }

        private void applyPaintStart() {
            drawingSession.getSecondPanel().enter();
        }

        @Override
        public void onGridApplied() {
            mainHandler.post(() -> applyPaintEnd());
        }

        private void applyPaintEnd() {
            drawingSession.getSecondPanel().exit();
        }

        @Override
        public void onCellUndone(IntValueHolder index) {
            // An undone cell moves the second panel back to the page of that index.
            mainHandler.post(() -> applyColorComplete(index));
        }

        private void applyColorComplete(IntValueHolder index) {
            drawingSession.getSecondPanel().setPage(index);
        }
    };

    /**
     * With a null item only drawingItemData is set and every other field keeps its default.
     * Otherwise the scale is capped at 1 and any non-positive value falls back to 0.8: 1.5 becomes
     * 1, 0.6 stays 0.6, 0 or -2 become 0.8.
     */
    public static EasyModeFragment newInstance(PixelItem item, boolean isComingSoon) {
        EasyModeFragment pixelFragment = new EasyModeFragment();
        if (item == null) {
            pixelFragment.drawingItemData = "pixel_01";
        } else {
            pixelFragment.displayScale = Math.min(item.getDisplayScale(), 1f);
            if (pixelFragment.displayScale <= 0) pixelFragment.displayScale = 0.8f;
            pixelFragment.itemId = item.getItemId();
            pixelFragment.isGif = item.isGif();
            // Builds the key from the item id and the current value of drawingItem; for id "a12"
            // it is "a12_drawingItem_" followed by that value.
            pixelFragment.drawingItemData = item.getItemId() + "_drawingItem_" + pixelFragment.drawingItem;
            if (isComingSoon) {
                // Runs before any view exists, so the connection check only records flags;
                // loadOriginBitmap acts on showNetworkError once the view is created.
                pixelFragment.checkPremiumState();
            }
            pixelFragment.showSaveToastForced = item.isShowSaveToastForced();
            pixelFragment.isTrialItem = item.isSubscribeUserState();
            pixelFragment.isTrialItem = item.isSubscribeUserState();
            pixelFragment.isSubscriptionItem = item.isSubscription();
            pixelFragment.isMissionMode = item.isShowResetDialogForced();
            pixelFragment.missionTimeLimit = item.getChallengeElapsedTime();
            pixelFragment.missionId = item.getChallengeMissionIndex();
            pixelFragment.isAdvertisementItem = item.isAdvertisement();
            pixelFragment.isNewItem = item.isNewItem();
        }
        return pixelFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pixel_easy;
    }

    /**
     * loadOriginBitmap reads mPixelZoomPanLayout and may finish the activity, so it runs here
     * after super.onViewCreated rather than in onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadOriginBitmap();
    }

    /**
     * Restores the launch fields from the "editor_data" bundle on recreation; note that
     * "drawingItem" fills drawingItemData and "isGalleyItem" fills isNewItem. The trial, mission
     * and network-error fields are not restored here and keep their defaults after recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("editor_data");
            itemId = bundle.getString("itemId");
            isGif = bundle.getBoolean("gif");
            displayScale = bundle.getFloat("displayScale");
            drawingItemData = bundle.getString("drawingItem");
            showSaveToastForced = bundle.getBoolean("showSaveToastForced", false);
            isSubscriptionItem = bundle.getBoolean("isSubscriptionItem", false);
            isAdvertisementItem = bundle.getBoolean("isAdvertisementItem", false);
            isNewItem = bundle.getBoolean("isGalleyItem", false);
        }
    }

    /**
     * The two subscriptions split on whether the stored state equals LoadStates.DEFAULT. DEFAULT
     * loads the initial state and then asks the view model for pixel data. Any other state is
     * loaded directly. Both post true to getPlayingState() on success and send errors to errorLogger.
     */
    @Override
    protected void setupToolbar() {
        // Takes only the first stored state and goes on when it is EMPTY: palette groups are built
        // from the origin bitmap and saved through the view model in doOnSuccess, which runs
        // before observeOn and so on whatever thread loadPaletteGroups emits.
        disposables.add(viewModel.observeItem(itemId)
                .firstElement()
                .filter((Predicate<BaseEasyState>) state -> state.equals(EasyState.EMPTY))
                .map(state -> Unit.FIRST)
                .flatMap(unit -> pixelData.loadPaletteGroups(pixelData.getOriginBitmap()))
                .doOnSuccess(unit -> {
                    viewModel.saveItem(itemId, pixelData);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> viewModel.getPlayingState().postValue(true), errorLogger::log));
        // Subscribes to observeItem again on its own, so each subscription sees its own first
        // element; a non-EMPTY state is restored into pixelData on the computation scheduler.
        disposables.add(viewModel.observeItem(itemId)
                .firstElement()
                .filter((Predicate<BaseEasyState>) state -> !state.equals(EasyState.EMPTY))
                .flatMap(state -> pixelData.restoreSnapshot(state).subscribeOn(Schedulers.computation()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> viewModel.getPlayingState().postValue(true), errorLogger::log));
        // Gives the view model the pixel data together with the screen height and display scale.
        viewModel.bindPixelData(pixelData, DisplayUtils.getScreenSize().y, displayScale);
        // Each LiveData is bound with the fragment as owner: auto-play drives the mode, the error
        // event opens the subscribe dialog, the main event the limit alert, the play toggle starts
        // the wait, and the playing state triggers a deferred play.
        viewModel.getAutoPlayLive().observe(this, this::onEasyModeChanged);
        viewModel.getErrorEvent().observe(this, this::showSubscribeConfirmDialog);
        viewModel.getMainEvent().observe(this, this::showLimitAlert);
        viewModel.getPlayToggleEvent().observe(this, this::onLoadingStarted);
        viewModel.getPlayingState().observe(this, this::onDataReady);
    }

    private void onEasyModeChanged(Boolean visible) {
        // Every change goes through currentLoader, so the first one waits for the collected-list
        // setup and later ones pass at once; the subscriptions stay in easyModeDisposables until
        // the view is destroyed.
        easyModeDisposables.add(currentLoader.load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Unit u) -> {
                    if (visible) {
                        runOnButtonOn();
                        viewModel.onPolicyTick();
                        viewModel.recordSelection(itemId);
                        tracker.logEasyModeUsed(PicassoApplication.getInstance());
                        // The handlers are activated only in the on branch and deactivated only in
                        // the off branch, after the button animation has started.
                        Stream.of(actionHandlers).forEach(handler -> handler.activate());
                    } else {
                        runOffAnimation();
                        iv_easy_on.setVisibility(View.INVISIBLE);
                        Stream.of(actionHandlers).forEach(handler -> handler.deactivate());
                    }
                    toolView.selectTool(0);
                    // The on state uses the number of unique groups and the off state the full
                    // color count: with 8 groups and 20 colors, turning on gives 8 and turning off
                    // gives 20, for both the pan layout and the FAB margin.
                    int currentTranslate = visible ? pixelData.getUniqueGroupCount() : pixelData.getColorCount();
                    mPixelZoomPanLayout.setTranslate(currentTranslate);
                    toolView.setFabBottomMargin(currentTranslate);

                    // renderer.applyFlag is queued with View.post and followed by requestRender,
                    // because the surface renders only when dirty and the new flag would otherwise
                    // not be drawn.
                    mSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            renderer.applyFlag(visible);
                            mSurfaceView.requestRender();
                        }
                    });

                    // Zooms out and shows the on or off notice; when the canvas is barely zoomed
                    // only the notice appears.
                    animateZoomOutWithNotice();

                    // Reselects the color at the view model's frame index so the palette matches
                    // the new mode.
                    applyColor(new IntValueHolder(pixelData.getColorAt(viewModel.getFrameIndex())));
                }, errorLogger::log));
    }

    /**
     * Returns early while a dialog from an earlier event is still showing. The premium button
     * opens the subscribe dialog and the secondary button stops easy mode; both dismiss through
     * the confirmDialog field.
     */
    private void showSubscribeConfirmDialog(Unit u) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(requireActivity(), false);
        builder
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPremiumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscribeDialogHelper.showSubscribeDialog(getFragmentManager());
                        confirmDialog.dismiss();
                    }
                })
                .setSecondaryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.onStopClicked();
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog = builder.build();
        confirmDialog.show();
    }

    /**
     * OK marks the limit notice as watched through the view model; cancel only closes the dialog.
     */
    private void showLimitAlert(Unit u) {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);
        builder
                .setMessage(getString(R.string.easymode_limit_alert_description))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.markWatched();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        builder.build().show();
    }

    /**
     * The flag value is not read: any toggle event zooms out without a notice, starts the spinner
     * and puts up blockView until onButtonOff removes it.
     */
    private void onLoadingStarted(Boolean running) {
        animateZoomOut();
        runWaitingAnimation();
        blockView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays only when the data is ready and the user had started; clearing getUserStarted
     * afterwards makes one start request lead to at most one play.
     */
    private void onDataReady(Boolean ready) {
        if (ready && viewModel.getUserStarted().get()) {
            viewModel.onPlayClicked();
            viewModel.getUserStarted().set(false);
        }
    }

    @OnClick(R.id.easyBtn)
    protected void onClickEasyMode() {
        viewModel.onPlayClicked();
    }

    /**
     * Loads any missing coloring bitmap, posts full progress, the result counts and the drawing
     * item, keeps the pixel data visible and disables slide-in, then pops earlier replay fragments
     * before adding a new one on the back stack. The activity must be a PixelActivity for the
     * cast.
     */
    @Override
    public void onCompleteState() {
        if (pixelData.getColoringBitmap() == null) {
            pixelData.loadMissingImages(itemId, 0);
        }
        replayViewModel.postProgressInfo(itemId, displayScale, 100);
        replayViewModel.postDrawingResult(mPixelZoomPanLayout.getColorAdder().getTotalCount(), pixel2dViewModel.getMissCount(), pixel2dViewModel.getPixelElapse().getElapsedMillis());
        replayViewModel.postPixelData(pixel2dViewModel.createDrawingItem(paintController), pixelData, viewModel.isPixelPlaying());
        pixelData.setVisible(true);
        replayViewModel.postSlideIn(false);
        popReplayFragments();
        PixelationReplayFragment pixelationReplayFragment = PixelationReplayFragment.newInstance();
        PixelActivity activity = (PixelActivity) getActivity();
        activity.setPermissionListener(pixelationReplayFragment);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, pixelationReplayFragment, PixelationReplayFragment.TAG)
                .addToBackStack(PixelationReplayFragment.TAG)
                .commit();
    }

    /**
     * Same steps as onCompleteState except that pixel data is hidden before posting, slide-in is
     * enabled and earlier replay fragments are not popped.
     */
    @Override
    public void onReplayState() {
        if (pixelData.getColoringBitmap() == null) {
            pixelData.loadMissingImages(itemId, 0);
        }
        replayViewModel.postProgressInfo(itemId, displayScale, 100);
        replayViewModel.postDrawingResult(mPixelZoomPanLayout.getColorAdder().getTotalCount(), pixel2dViewModel.getMissCount(), pixel2dViewModel.getPixelElapse().getElapsedMillis());
        pixelData.setVisible(false);
        replayViewModel.postPixelData(pixel2dViewModel.createDrawingItem(paintController), pixelData, viewModel.isPixelPlaying());
        replayViewModel.postSlideIn(true);
        PixelationReplayFragment pixelationReplayFragment = PixelationReplayFragment.newInstance();
        PixelActivity activity = (PixelActivity) getActivity();
        activity.setPermissionListener(pixelationReplayFragment);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, pixelationReplayFragment, PixelationReplayFragment.TAG)
                .addToBackStack(PixelationReplayFragment.TAG)
                .commit();
    }

    /**
     * On end it clears isAnimating and marks the loading animation done. It skips rescaling while
     * exiting so the exit render is not disturbed. Cancel only clears isAnimating, leaving
     * hasZoomedOut false.
     */
    private AnimatorListenerAdapter zoomInListener = new AnimatorListenerAdapter() {

        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isAnimating = false;
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The notice is shown only when the zoom animation ends, so it appears on the settled
            // canvas; this runs before the isDrawing check, so it also shows while exiting.
            showModeNotice(viewModel.isPixelPlaying());
            hasZoomedOut = true;
            isAnimating = false;
            if (isDrawing) {
                return;
            }
            mPixelZoomPanLayout.setScale(1);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    /**
     * Used by animateZoomOut when loading starts; like zoomInListener but without the notice, and
     * on cancel it leaves hasZoomedOut false.
     */
    private AnimatorListenerAdapter zoomOutListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isAnimating = false;
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            hasZoomedOut = true;
            isAnimating = false;
            if (isDrawing) {
                return;
            }
            mPixelZoomPanLayout.setScale(1);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    /**
     * The superclass receives zoomResetListener from here for its own zoom animations.
     */
    @Override
    protected AnimatorListenerAdapter createAnimatorListener() {
        return zoomResetListener;
    }

    /**
     * Unlike the other two listeners, on end it sets scale 0 and picks the next render state: with
     * pendingZoomFinish it returns to state 0 and clears the flag, otherwise it enters replay mode
     * with state 2 and disables touch until onResetAction enables it again.
     */
    private AnimatorListenerAdapter zoomResetListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isAnimating = false;
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            hasZoomedOut = true;
            isAnimating = false;

            if (isDrawing) {
                return;
            }

            mPixelZoomPanLayout.setScale(0);

            if (pendingZoomFinish) {
                onRenderStateChanged(0);
                pendingZoomFinish = false;
            } else {
                isReplayMode = true;
                onRenderStateChanged(2);
                mPixelZoomPanLayout.setTouchable(false);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    @Override
    protected ColorListener createColorListener() {
        return new ColorListener() {

            @Override
            public void onColorRelease() {
                // While a touch is in progress on a zoomed canvas, this returns early, leaving the
                // tool view expanded. The subscriber listener below zooms out unconditionally.
                if (!toolView.isIdle()) {
                    if (mPixelZoomPanLayout.isZoomed()) {
                        // Zooms out only when the advantage says the tool from the last result can
                        // still be used.
                        if (paintController.advantage.isToolUsable(paintController.advantage.getLastResult())) {
                            mPixelZoomPanLayout.zoomOut();
                        } else {
                            return;
                        }
                    }
                    toolView.selectTool(0);
                }
            }

            @Override
            public void onColorIndex(int position) {
                if (paintController != null) {
                    paintController.recordColor(position);
                }
                // Position 0 turns coloring back on and any other position turns it off: position
                // 3 disables coloring, position 0 enables it.
                if (position != 0) {
                    mPixelZoomPanLayout.setDisableColoring(true);
                } else {
                    mPixelZoomPanLayout.setDisableColoring(false);
                }
            }
        };
    }

    /**
     * Variant without the advantage check: on release with the tool view busy it zooms out
     * whenever the layout is zoomed, then selects tool 0.
     */
    @Override
    protected ColorListener createSubscriberColorListener() {
        return new ColorListener() {

            @Override
            public void onColorRelease() {
                if (!toolView.isIdle()) {
                    if (mPixelZoomPanLayout.isZoomed()) {
                        mPixelZoomPanLayout.zoomOut();
                    }
                    toolView.selectTool(0);
                }
            }

            @Override
            public void onColorIndex(int position) {
                paintController.recordColor(position);
                if (position != 0) {
                    mPixelZoomPanLayout.setDisableColoring(true);
                } else {
                    mPixelZoomPanLayout.setDisableColoring(false);
                }
            }
        };
    }

    @Override
    protected BitmapListener createBitmapListener() {
        return new BitmapListener() {

            @Override
            public void bindItem(PixelDrawingItem data) {

                // The item is stored even when it is null; only a non-null item with a painter
                // present restores the items and the last color index.
                setDrawingItem(data);

                if (data != null && paintController != null) {
                    paintController.setItems(data.getItemModels());
                    paintController.setCurrentColor(data.getLastIndex());
                    // While in replay mode, binding an item moves the render state on to 3.
                    if (isReplayMode) {
                        onRenderStateChanged(3);
                    }
                }
            }

            @Override
            public Bitmap getBitmap() {
                return pixelData.getColoringBitmap();
            }
        };
    }

    @Override
    protected PaintController createPainter() {
        // Adding the painter here puts it in actionHandlers ahead of drawingSession, so it is
        // toggled with easy mode; the cast in activeLoader depends on this type.
        ListenerPaintController _painter = new ListenerPaintController(pixel2dViewModel.paintEvents, pixel2dViewModel.advantage);
        actionHandlers.add(_painter);
        return _painter;
    }

    @Override
    protected PanelTransition createZoomController() {
        return new DualPanelTransition();
    }

    @Override
    public void onDestroyView() {
        // Clearing before super disposes pending loader subscriptions, so no setup or toggle
        // callback reaches views that are being torn down.
        easyModeDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Any connection clears isInteractive. With no connection, isInteractive is left as it was and
     * the network error is flagged.
     */
    public void checkPremiumState() {
        if (PicassoApplication.isWifiConnected() || PicassoApplication.isNetworkConnected()) {
            isInteractive = false;
            return;
        }
        showNetworkError = true;
    }

    @Override
    protected void onRenderStart() {
    }

    @Override
    protected void onRenderDelay(long delay) {
    }

    /**
     * Frames are drawn only on request, which is why the toggle, resume and exit paths each call
     * requestRender.
     */
    @Override
    protected int getRenderMode() {
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    private void loadOriginBitmap() {
        // With no network, the loading dialog is hidden, an error message is shown and the
        // activity is finished.
        if (showNetworkError) {
            ((PixelActivity) getActivity()).hideLoadingDialog();
            pixel2dViewModel.showErrorMessage(getResources().getString(R.string.gif_network_connect_error));
            finishActivity();
        }

        // Caps maxZoom just below the tap-to-zoom scale and keeps minZoom one step under it: with
        // tap-to-zoom 3.0 and maxZoom 4, max becomes 2.9 and min 1.9; with maxZoom 2.5 they stay
        // 2.5 and 1.5.
        maxZoom = Math.min(mPixelZoomPanLayout.getTapToZoomScale() - 0.1f, maxZoom);
        minZoom = maxZoom - 1f;
    }

    @Override
    protected void onColorSelected(IntValueHolder colorData) {

    }

    @Override
    protected ToolbarListener createToolbarListener() {
        return new ToolbarListener() {
            @Override
            public void onToolbarShow() {
                textBtn.setVisibility(View.GONE);
                // Skips toggleMissionCount only when nothing is left and something was completed:
                // remaining 0 with 5 completed skips it, remaining 0 with 0 completed still
                // toggles.
                if (!(paintController.getRemainingCount() == 0) || !(paintController.getCompletedCount() > 0)) {
                    toggleMissionCount();
                }

                boolean isPremiumUser = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                // A trial-only item for a user without a valid purchase hides the bottom color
                // controller with INVISIBLE, so the layout keeps its space.
                if (isTrialOnly() && !isPremiumUser) {
                    if ((colorBottomController != null)) {
                        colorBottomController.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPanelSetup(Context context, ProgressListener listener, ItemClickCallback<IntValueHolder> collectedItems) {
                // The callback is kept for activeLoader, which builds the collected-color list
                // from it on the first easy-mode load.
                EasyModeFragment.this.collectedItems = collectedItems;

                paletteController.initPanels(paletteTopRecyclerView, paletteRecyclerView, null, collectedRecyclerView,
                        listener, colorBottomController, collectedColorController);

                // Fourteen or more colors get two rows, a ColorListAdapter bottom row and a
                // PixelPageListAdapter top row; thirteen or fewer get a single BaseColorAdapter
                // row and an empty top row.
                if (pixelData.getColorCount() >= 14) {
                    BaseColorAdapter adapter = new ColorListAdapter(collectedItems);
                    adapter.setPixelData(pixelData);
                    paletteRecyclerView.setPixelAdapter(adapter);
                    paletteRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteRecyclerView.addItemDecoration(new CenteredItemDecoration());
                    paletteTopRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteTopRecyclerView.addItemDecoration(new SpacedItemDecoration());
                    adapter = new PixelPageListAdapter(collectedItems);
                    adapter.setPixelData(pixelData);
                    paletteTopRecyclerView.setPixelAdapter(adapter);

                    // In the two-row layout the bottom row snaps half of the 17.5dp conversion,
                    // positive, while the top row uses the full negative value.
                    bottomSnapHelper.setOffset(DisplayUtils.dipToPx(17.5f) / 2.0f);
                    bottomSnapHelper.attachToRecyclerView(paletteRecyclerView);
                    topSnapHelper.setOffset(-DisplayUtils.dipToPx(17.5f));
                    topSnapHelper.attachToRecyclerView(paletteTopRecyclerView);
                } else {
                    BaseColorAdapter adapter = new BaseColorAdapter(collectedItems);
                    adapter.setPixelData(pixelData);
                    paletteRecyclerView.setPixelAdapter(adapter);
                    paletteRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteRecyclerView.addItemDecoration(new ItemSpacingDecoration());

                    bottomSnapHelper.setOffset(-DisplayUtils.dipToPx(17.5f));
                    bottomSnapHelper.attachToRecyclerView(paletteRecyclerView);

                    paletteTopRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    // The top row still gets a layout manager and an adapter, but with zero items,
                    // so onCreateViewHolder is never called and its null return is never used.
                    paletteTopRecyclerView.setAdapter(new RecyclerView.Adapter() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            return null;
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        }

                        @Override
                        public int getItemCount() {
                            return 0;
                        }
                    });
                }
            }

            @Override
            public void onToolbarHide() {

            }

            @Override
            public void onSetupDone() {
                // Only after setup are the reset button shown and the reset and back touch areas
                // given their listeners.
                resetBtn.setVisibility(View.VISIBLE);
                resetBtnTouchArea.setOnTouchListener(resetTouchListener);
                backBtnTouchArea.setOnTouchListener(backTouchListener);
            }
        };
    }

    @Override
    protected void onResumeContent() {
        // Resumes the GL surface and asks for one frame, which when-dirty rendering needs to
        // redraw after the pause.
        if (mSurfaceView != null) {
            mSurfaceView.onResume();
            mSurfaceView.requestRender();
        }

        // A recorded session shows the loading dialog, which clears the record and shows the
        // first-try toast when dismissed; otherwise the toast is shown right away if the tool view
        // is visible.
        if (viewModel.isRecorded()) {
            showLoadingDialog(getActivity());
        } else {
            if (toolView != null && (toolView.getVisibility() == View.VISIBLE)) {
                toolView.showFirstTryToast();
            }
        }
    }

    @Override
    protected void onPauseContent() {
    }

    @Override
    protected void releaseResources() {
        // Dismisses the loading dialog only if it exists and is still showing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void hideModeNotice() {
        // Clearing the animation first stops any running notice fade before the notice is hidden.
        layout_mode_notice.clearAnimation();
        layout_mode_notice.setVisibility(View.INVISIBLE);
    }

    @Override
    protected AnimationEndListener createAnimationEndListener() {
        // Runs the same zoom-out steps as animateZoomOut but with the caller's listener and
        // without the minimum-zoom check.
        return new AnimationEndListener() {
            @Override
            public void onAnimationEnd(AnimatorListenerAdapter listener) {
                isAnimating = true;
                hasZoomedOut = false;
                if (isZoomedIn) {
                    mPixelZoomPanLayout.zoomTo(1.0F);
                }
                // renderer.resume runs on the GL thread through queueEvent rather than on the UI
                // thread.
                mSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.resume();
                    }
                });
                // Cancels a pending long press so it cannot fire while the canvas animates.
                longPressListener.onLongPressCancel();
                zoomState.setScaleAndOffset(renderer.getOffsetX(), renderer.getOffsetY(), renderer.getScale());
                // The target mirrors the start call's order of x offset, y offset and scale: x 0,
                // y the base offset minus the view model's scale, scale 1; a base offset of 40
                // with a view model scale of 10 targets y 30.
                zoomState.setTargetScaleAndOffset(0.0f, renderer.getBaseOffsetY() - viewModel.getScale(), 1.0f);
                zoomState.animate(listener, animatorUpdateListener);
            }
        };
    }

    @Override
    protected ZoomChangeListener createZoomChangeListener() {
        return new ZoomChangeListener() {
            @Override
            public void onZoomChanged(float scale) {
                // The divider logic runs only when tryPurchase returns false. For example,
                // 1.25 shows the divider and hides the notice, while exactly 1.2 hides the
                // divider.
                if (bottomDivider != null && !tryPurchase(scale > 1.2f)) {
                    if (scale > 1.2f) {
                        bottomDivider.setVisibility(View.VISIBLE);
                        hideModeNotice();
                    } else {
                        bottomDivider.setVisibility(View.INVISIBLE);
                    }
                }
                // Navigation is changed only while zoomed in: with maxZoom 2.9, scale 3.0 shows
                // and enables it, and 2.9 hides and disables it.
                if (navigationView != null && isZoomedIn) {
                    if (scale > maxZoom) {
                        if (navigationView.getVisibility() == View.INVISIBLE) {
                            navigationView.setVisibility(View.VISIBLE);
                        }
                        navigationView.setDrawable(true);
                    } else {
                        if (navigationView.getVisibility() == View.VISIBLE) {
                            navigationView.setVisibility(View.INVISIBLE);
                        }
                        navigationView.setDrawable(false);
                    }
                }
            }
        };

    }

    private void runOnButtonOn() {
        // Plays whichever effect is current: the fade-in normally, or the end of the wait right
        // after runWaitingAnimation.
        currentAnimation.play();
    }

    private void runWaitingAnimation() {
        // Switching to onButtonOff first makes the next turn-on stop the spinner and remove
        // blockView instead of fading in again.
        currentAnimation = onButtonOff;

        iv_easy_on.clearAnimation();
        iv_easy_on.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.easy_btn_on_waiting);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the data is already ready when the fade ends, the spinner is not started at
                // all.
                if (viewModel.getPlayingState().getValue()) {
                    return;
                }
                // Keeps spinning until the data is ready.
                RotateAnimation rotate = new RotateAnimation(0, 360 * 5, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                // Each 700ms cycle turns the view five times, 1800 degrees, and it repeats until
                // the indicator's animation is cleared.
                rotate.setDuration(700L);
                iv_easy_on.startAnimation(rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_easy_on.startAnimation(alphaAnimation);
    }

    private void runOffAnimation() {
        iv_easy_on.clearAnimation();
        // Fades the indicator out and hides it when the fade ends.
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.easy_btn_off_500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_easy_on.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_easy_on.startAnimation(alphaAnimation);
    }

    private void showModeNotice(boolean easyMode) {
        layout_mode_notice.clearAnimation();
        // The text follows the flag: true shows the on message, false the off message; the notice
        // hides itself when the fade ends.
        String message = easyMode ? getString(R.string.easymode_on) : getString(R.string.easymode_off);
        tv_mode_notice.setText(message);
        layout_mode_notice.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.easy_change_toast_500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_mode_notice.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout_mode_notice.startAnimation(alphaAnimation);
    }

    public void animateZoomOutWithNotice() {
        // Below a zoom of 1.1 there is nothing to zoom out, so only the notice is shown: 1.05
        // gives just the notice, 1.5 animates and zoomInListener shows the notice at the end.
        if (zoomScale < 1.1f) {
            showModeNotice(viewModel.isPixelPlaying());
            return;
        }

        // Marks the animation as running and not yet zoomed out; the listeners reset both flags
        // when it ends or is cancelled.
        isAnimating = true;
        hasZoomedOut = false;

        if (isZoomedIn) {
            mPixelZoomPanLayout.zoomTo(1.0F);
        }
        mSurfaceView.queueEvent(new Runnable() {
            public void run() {
                renderer.resume();
            }
        });
        longPressListener.onLongPressCancel();

        zoomState.setScaleAndOffset(renderer.getOffsetX(), renderer.getOffsetY(), renderer.getScale());
        zoomState.setTargetScaleAndOffset(0.0f, renderer.getBaseOffsetY() - viewModel.getScale(), 1.0f);
        zoomState.animate(zoomInListener, animatorUpdateListener);
    }

    public void animateZoomOut() {
        // Same zoom-out as animateZoomOutWithNotice but without a notice, and below 1.1 it does
        // nothing at all.
        if (zoomScale < 1.1f) {
            return;
        }

        isAnimating = true;
        hasZoomedOut = false;
        if (isZoomedIn) {
            mPixelZoomPanLayout.zoomTo(1.0F);
        }
        mSurfaceView.queueEvent(new Runnable() {
            public void run() {
                renderer.resume();
            }
        });
        longPressListener.onLongPressCancel();
        zoomState.setScaleAndOffset(renderer.getOffsetX(), renderer.getOffsetY(), renderer.getScale());
        zoomState.setTargetScaleAndOffset(0.0f, renderer.getBaseOffsetY() - viewModel.getScale(), 1.0f);
        zoomState.animate(zoomOutListener, animatorUpdateListener);
    }

    /**
     * The dialog can be cancelled with back but not by touching outside. The record is cleared
     * right after showing, so onResumeContent does not show it again on the next resume.
     */
    public void showLoadingDialog(Activity activity) {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(activity, false);
        builder
                .setCancelable(true)
                .setCanceledOnTouchOutside(false);
        loadingDialog = builder.build();
        loadingDialog.show();
        viewModel.clearRecord();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!(toolView == null) && toolView.getVisibility() == View.VISIBLE)
                    toolView.showFirstTryToast();
            }
        });
    }

    private void exitDrawing() {
        // The purchase listener is told and the pixel session cancelled first; the rest runs only
        // when the layout, surface and renderer all exist.
        purchaseListener.onPurchaseDialog();
        pixel2dViewModel.pixelSession.cancel();
        if (mPixelZoomPanLayout != null && mSurfaceView != null && renderer != null) {
            // isDrawing makes all three zoom listeners skip their rescale and state change if an
            // animation ends during exit.
            isDrawing = true;
            mPixelZoomPanLayout.cancelAnimation();
            mPixelZoomPanLayout.cancelLongPress();
            zoomState.cancelAnimation();
            long delayTime = 10;
            // If the surface was rendering continuously, pending render-mode runnables are
            // removed, it is switched to when-dirty, and the final frame waits 50ms instead of
            // 10ms.
            if (mSurfaceView.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                mSurfaceView.removeCallbacks(resetRenderModeRunnable);
                mSurfaceView.removeCallbacks(secondaryRunnable);
                mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                delayTime = 50;
            }

            mSurfaceView.removeCallbacks(renderRunnable);
            mSurfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The frozen frame is drawn once before the activity may finish.
                    if (renderer != null) {
                        renderer.setFrozen(true);
                    }
                    if (mSurfaceView != null) {
                        mSurfaceView.requestRender();
                    }
                    // The activity finishes from here only when isBackEnabled is false.
                    if (!isBackEnabled) {
                        finishActivity();
                    }
                }
            }, delayTime);

            // When the view model decides a coupon should show, a Separator event is posted on the
            // bus.
            if (pixel2dViewModel.shouldShowCoupon(isNewItem, itemId, isBackEnabled, showSaveToastForced, mPixelZoomPanLayout, pixelData, isTrialItem)) {
                BusHolder.getInstance().post(new Separator());
            }
            return;
        }
    }

    private boolean isNotPremium() {
        // A missing view model or a null premium value both count as not premium, so a null
        // LiveData value returns true.
        return (subscribeViewModel == null)
                || (subscribeViewModel.getPremiumLiveData().getValue() == null)
                || !subscribeViewModel.getPremiumLiveData().getValue();
    }

    private boolean isEasyModeOn() {
        return (viewModel != null) && viewModel.isPixelPlaying();
    }

    @Override
    protected ActionListener createActionListener() {
        return new ActionListener() {
            @Override
            public void onExitAction(boolean showAd) {
                // The showAd flag is not read; non-premium users with easy mode on must confirm
                // before leaving, and cancel keeps them on the screen.
                if (isNotPremium() && isEasyModeOn()) {
                    PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);
                    builder
                            .setMessage(getString(R.string.sevenmode_move_screen))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitDrawing();
                                    // 100ms after exiting, any pending item is posted on the bus
                                    // and the LiveData is cleared to null, so the same item is
                                    // delivered only once.
                                    if (pixel2dViewModel.getItemLiveData().getValue() != null) {
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BusHolder.getInstance().post(pixel2dViewModel.getItemLiveData().getValue());
                                                pixel2dViewModel.getItemLiveData().setValue(null);
                                            }
                                        }, 100L);
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    builder.build().show();
                } else {
                    // Everyone else exits at once, with the same delayed item hand-off as the
                    // confirmed path.
                    exitDrawing();
                    if (pixel2dViewModel.getItemLiveData().getValue() != null) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusHolder.getInstance().post(pixel2dViewModel.getItemLiveData().getValue());
                                pixel2dViewModel.getItemLiveData().setValue(null);
                            }
                        }, 100L);
                    }
                }
            }

            @Override
            public void onResetAction() {
                // Reset goes back to render state 0, clears the painting and replay fragments,
                // turns touch back on after replay mode disabled it, and clears isReplayMode so
                // bindItem no longer moves to state 3.
                renderState = 0;
                toggleMissionCount();
                resetColor();
                pixel2dViewModel.onReset(drawingItemData);
                clearPainting();
                startZoomAnimation();
                popReplayFragments();
                onRenderStateChanged(0);
                scrollListener.onScroll(6);
                mPixelZoomPanLayout.setTouchable(true);
                isReplayMode = false;
                renderStateListener.onRenderResume();
                musicPlayViewModel.setInBackground(false);
                // The music track is chosen again from the current purchase state, the item id and
                // whether the item is new.
                boolean isPremiumUser = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                musicPlayViewModel.selectTrack(isPremiumUser, itemId, isNewItem);
                hideResetControls();
            }
        };
    }
}
