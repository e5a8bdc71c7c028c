package com.cyvotor.pablo.fragment;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.Separator;
import com.cyvotor.pablo.common.CenterSnapHelper;
import com.cyvotor.pablo.common.PaintDialog;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.TooltipDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.adapter.BaseColorAdapter;
import com.cyvotor.pablo.component.adapter.CenteredItemDecoration;
import com.cyvotor.pablo.component.adapter.ColorListAdapter;
import com.cyvotor.pablo.component.adapter.ItemSpacingDecoration;
import com.cyvotor.pablo.component.adapter.PixelPageListAdapter;
import com.cyvotor.pablo.component.adapter.SpacedItemDecoration;
import com.cyvotor.pablo.component.view.NavigationView;
import com.cyvotor.pablo.component.view.PixelGridRenderer;
import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.component.view.SnowGLSurfaceView;
import com.cyvotor.pablo.component.view.ToolView;
import com.cyvotor.pablo.component.view.ZoomPanEvents;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel2d.PendingBuffer;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.PixelRenderer;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.transform.TransformAnimator;
import com.cyvotor.pablo.pixel2d.transition.PanelTransition;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment;
import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragment;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.pixelation.PixelationReplayFragment;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.tencent.mm.opensdk.utils.Log;
import com.annimon.stream.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class PixelFragment extends UnbindableFragment
        implements ZoomPanEvents.PixelZoomCallback, ItemClickCallback, ProgressListener {
    /**
     * Tag passed to CrashLogger when the image fails to load or cannot be scaled.
     */
    public static final String TAG = "PixelFragment";

    /**
     * GL surface that draws the grid; initSurfaceView gives it its renderer, and requestRender
     * queues work on its GL thread.
     */
    @BindView(R.id.gl_surface_view)
    SnowGLSurfaceView mSurfaceView;

    /**
     * Receives all canvas touches and reports them back through setCallback(this) as the
     * PixelZoomCallback methods below; its colour adder supplies the last colour stored before
     * saves.
     */
    @BindView(R.id.eventDispatcherView)
    PixelZoomPanLayout mPixelZoomPanLayout;

    /**
     * Tool bar whose buttons select tools 2 to 5; selectTool(0) is used throughout to drop the
     * active tool.
     */
    @BindView(R.id.paintView)
    ToolView toolView;

    @BindView(R.id.colorTopContainer)
    RelativeLayout colorTopContainer;

    /**
     * Upper palette row; onPanelSetup gives it a page adapter only when the image has 14 or more
     * colours, and otherwise an adapter with no items.
     */
    @BindView(R.id.paletteSecondRecyclerView)
    PixelRecyclerView paletteTopRecyclerView;

    /**
     * Main palette row; its adapter type depends on the 14-colour threshold in onPanelSetup.
     */
    @BindView(R.id.paletteRecyclerView)
    PixelRecyclerView paletteRecyclerView;

    /**
     * Palette area that is hidden while the purchase prompt is shown and, for trial-only items,
     * for non-subscribers.
     */
    @BindView(R.id.colorBottomController)
    View colorBottomController;

    @BindView(R.id.pixelContainer)
    RelativeLayout pixelContainer;

    @BindView(R.id.coloringLayout)
    RelativeLayout coloringLayout;

    @BindView(R.id.textBtn)
    Button textBtn;

    @BindView(R.id.guideView)
    NavigationView navigationView;

    @BindView(R.id.missionCountContainer)
    LinearLayout missionCountContainer;

    @BindView(R.id.resetBtn)
    ImageView resetBtn;
    @BindView(R.id.resetBtnTouchArea)
    FrameLayout resetBtnTouchArea;
    @BindView(R.id.musicBtn)
    ImageView musicBtn;
    @BindView(R.id.musicBtnTouchArea)
    View musicBtnTouchArea;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.backBtnTouchArea)
    FrameLayout backBtnTouchArea;
    @BindView(R.id.bottomDivider)
    View bottomDivider;

    @BindView(R.id.missionCountTextView)
    TextView missionCountTextView;

    @BindView(R.id.baseLayout)
    ViewGroup baseLayout;

    /**
     * Stub inflated by purchaseInduceHandler.start, which receives it in bindPurchaseInduce.
     */
    @BindView(R.id.stub_purchase_induce)
    ViewStub purchaseInduceStub;

    /**
     * The public collaborators below are never assigned in this class, so they must be set from
     * outside before onCreateView, which already uses musicPlayViewModel, and before
     * onViewCreated.
     */
    public Pixel2dViewModel pixel2dViewModel;

    public ReplayViewModel replayViewModel;

    public TutorialCompleteViewModel tutorialCompleteViewModel;

    public SubscribeViewModel subscribeViewModel;

    public AdManager adManager;

    public FileDownloader fileDownloader;

    public AchievementCollector achievementCollector;

    public PurchaseInduceHandler purchaseInduceHandler;

    public MusicPlayViewModel musicPlayViewModel;

    public PurchaseInduceViewModel purchaseInduceViewModel;

    /**
     * Created by the subclass's createPainter inside setupListeners, so it stays null until the
     * image has loaded and setup has reached that step.
     */
    protected PaintController paintController;

    /**
     * Out-of-tools dialog; the countdown in the purchase listener and the reward result check
     * whether it is showing.
     */
    protected PaintDialog toolDialog;

    /**
     * Holds only the close dialog from showCloseDialog, so that onDestroyView can dismiss it; the
     * other PixelDialogs are not stored.
     */
    protected PixelDialog pixelDialog;

    /**
     * Set by showCompleteDialog and dismissed in onDestroyView if it is still showing.
     */
    private TooltipDialog tooltipDialog;

    protected PixelDrawingItem drawingItem;

    protected String itemId;

    /**
     * Serialised drawing that is passed to loadDrawing at start and to onReset, and saved under
     * "drawingItem" in the instance state.
     */
    protected String drawingItemData;

    protected View.OnTouchListener backTouchListener;

    protected View.OnTouchListener resetTouchListener;

    private View.OnTouchListener navigationTouchListener;

    /**
     * The trial, subscription and advertisement flags together decide tool visibility in
     * shouldShowTools, trial-only gating in isTrialOnly, and whether the purchase checks run.
     */
    protected boolean isTrialItem;

    protected boolean isSubscriptionItem;

    protected boolean isAdvertisementItem;

    /**
     * Fetched lazily in setVibrationEnabled, and only once one of the two vibrate flags is set;
     * the tap listener uses it only behind those flags.
     */
    protected Vibrator vibrator;

    /**
     * Created in loadOriginBitmap and recycled and cleared in onDestroyView; most setup steps read
     * it.
     */
    protected PixelImage pixelData;

    /**
     * Created in initSurfaceView and cleared in onDestroyView; several paths check it for null
     * because GL work can run after the view is torn down.
     */
    protected PixelGridRenderer renderer;

    /**
     * Renderer offsets in units of the scaled image size, divided by displayScale; they are
     * written by onScrolled, by the zoom animation and by requestRender while exiting, and read by
     * the render runnable.
     */
    protected float panX;

    protected float panY;

    /**
     * Touch position on the navigation preview as a fraction of its size, set on every navigation
     * touch.
     */
    protected float touchRatioX;

    protected float touchRatioY;

    /**
     * Scroll target in zoom-layout pixels, worked out from the touch ratios on navigation move and
     * up events.
     */
    protected int scrollX;

    protected int scrollY;

    /**
     * Built on the first long-press release; it is posted 350 ms later to put the GL surface back
     * into when-dirty mode, and removed when a new hold starts or the user exits.
     */
    protected Runnable resetRenderModeRunnable;

    protected Runnable secondaryRunnable;

    /**
     * Created once in requestRender and then reused; it reads the fields when it runs, so the
     * latest pan and zoom values win.
     */
    protected Runnable renderRunnable;

    /**
     * Set once any zoom gesture starts and never reset here; together with hasScrolled it decides
     * whether a lift shows the purchase popup.
     */
    private boolean hasZoomed;

    /**
     * Cleared on each touch down and set when a scroll actually pans, so a plain tap-and-lift can
     * be told apart from a drag.
     */
    private boolean hasScrolled;

    /**
     * Buffer filled from the paintStrokes stream and by drag painting, then drained on the GL
     * thread by the render runnable.
     */
    protected PendingBuffer overlayCache = new PendingBuffer();

    /**
     * Current zoom; onComplete uses 1.1 as the threshold between the animated finish and replay
     * mode, and startZoomAnimation uses 1.0.
     */
    protected float zoomScale = 1.0F;

    /**
     * Last colour applied from the palette; it is passed to the palette as the previous colour
     * before being replaced.
     */
    protected IntValueHolder currentColor = new IntValueHolder(0);

    /**
     * Passed unchanged to image loading and to every bitmap and thumbnail save.
     */
    protected int loadFlags = 0;

    /**
     * Mirrors the navigator LiveData through onNavToggle; it gates the navigation preview in the
     * zoom listener and the zoomTo(1) call when the zoom-out animation starts.
     */
    protected boolean isZoomedIn = false;

    protected boolean vibrateOnTouch = false;

    protected boolean vibrateOnUp = false;

    /**
     * Set by startZoomAnimation; it lets saves write bitmaps even with nothing painted, and stops
     * toggleMissionCount from restarting the timer.
     */
    protected boolean hasZoomedOut = false;

    /**
     * Set when painting finishes without zooming; onGridApplied reports it through readyRelay, and
     * a tap-up or a reset clears it.
     */
    protected boolean isReplayMode = false;

    /**
     * Set when the zoom-out animation starts; it blocks long presses, scroll panning and session
     * holds on scale changes. In this class it is cleared only on a touch down while
     * pendingZoomFinish is set.
     */
    protected boolean isAnimating = false;

    protected boolean zoomResetStarted = false;

    /**
     * True from a long press until the finger lifts; it decides whether the render-mode revert is
     * scheduled and whether moves keep holding the session.
     */
    protected boolean isPressed = false;

    /**
     * Set on exit; from then on requestRender only pins the pan to the base offset and queues
     * nothing, and scroll and scale changes stop moving the view.
     */
    protected boolean isDrawing = false;

    /**
     * Toggled by toggleMissionCount; taps call it again while it is set, which brings the counter
     * back.
     */
    protected boolean isMissionHidden = false;

    /**
     * Passed as onSave to onExitAction from the back button, so true keeps the activity open
     * instead of finishing it.
     */
    protected boolean isBackEnabled = false;

    protected boolean isGif = false;

    protected CenterSnapHelper bottomSnapHelper = new CenterSnapHelper();

    protected CenterSnapHelper topSnapHelper = new CenterSnapHelper();

    protected boolean pendingZoomFinish = false;

    /**
     * Saved in the instance state and passed to shouldShowCoupon on exit.
     */
    protected boolean showSaveToastForced = false;

    /**
     * False makes a display-only screen: the surface is hidden, touches are off, a loading image
     * is drawn, and the view-model, purchase and mission observers are never registered.
     */
    protected boolean isInteractive = true;

    /**
     * Multiplies the initial fit scale in loadOriginBitmap and divides the pan values in
     * onScrolled.
     */
    protected float displayScale = 1.0F;

    /**
     * Counts taps during one drag-paint; every tenth adds a colour point, the count goes to
     * updateOneTouchCount, and a lift resets it.
     */
    protected int drawCount = 0;

    /**
     * Set by a long press and cleared on lift; only while it is set do taps count toward
     * drawCount.
     */
    protected boolean isDragPainting = false;

    /**
     * Subscriptions owned by the fragment, disposed in onDestroyView; the paint-event
     * subscriptions go into pixel2dViewModel.disposables instead.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Passed to track selection, to the import-item check and to the coupon decision.
     */
    protected boolean isNewItem = false;

    /**
     * Mirrors the purchase-induce state; while true, the countdown in onPurchaseResult also runs
     * for subscription items.
     */
    protected boolean isTrialStarted = false;

    /**
     * Mission mode together with missionId != -1 selects the mission on start and clears it when
     * the view is destroyed.
     */
    protected boolean isMissionMode = false;

    /**
     * Seconds; onTimeLimitCheck multiplies it by 1000 to compare against elapsed milliseconds, and
     * a value above 0 makes the start state 1 instead of 0.
     */
    protected long missionTimeLimit = 0L;

    /**
     * -1 means no mission is selected.
     */
    protected int missionId = -1;

    /**
     * Passed to setElapseTimeMode; type 1 fades the counter in, and types 3 and 4 suppress the
     * miss-count scroll state.
     */
    protected int missionType = 0;

    /**
     * Bound to pixelData and the paint events in bindPixelHistory; it supplies the composite and
     * frame bitmaps for saves and redraws overlays after a reset.
     */
    protected PixelRenderer pixelHistory = new PixelRenderer();

    /**
     * Set once an interstitial callback arrives; from then on onPurchaseCheck and onPurchaseDialog
     * return early.
     */
    protected boolean isInterstitialShown = false;

    /**
     * Used to move palette updates and the delayed bus post onto the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by the subscriber variant once the user subscribes; that variant zooms out without
     * checking whether the last tool result is usable.
     */
    protected ColorListener touchCallback = createColorListener();

    /**
     * BehaviorRelay, so subscribers added late, such as mission checks and the purchase check,
     * still receive the last replay flag pushed by onGridApplied.
     */
    protected BehaviorRelay<Boolean> readyRelay = BehaviorRelay.create();

    /**
     * 1 for a time-limit mission and 2 for a miss-count mission, set in checkMissionState; only 2
     * is read, by tap-up.
     */
    protected int missionKind = 0;

    /**
     * 1 after completion or when the grid is applied in replay mode, 0 otherwise; onPurchaseDialog
     * skips the interstitial while it is 1 and nothing has been drawn.
     */
    protected int renderState = 0;

    protected boolean hasDrawn = false;

    /**
     * Value-0 colour shown while the coverage state is true; applyEmptyColor never stores it in
     * currentColor.
     */
    private IntValueHolder emptyColor = new IntValueHolder(0);

    /**
     * Kept in a field so the same instance registered in onNavToggle can be removed in
     * onDestroyView.
     */
    private final Observer<Unit> navigationRefreshObserver = this::onNavigationRefresh;

    /**
     * Holds the start and target scale and offsets that animatorUpdateListener blends between.
     */
    protected TransformAnimator zoomState = new TransformAnimator();

    /**
     * Built during field initialisation, before any subclass constructor body or subclass field
     * initialiser runs, so an override of createZoomController must not rely on subclass fields.
     */
    protected PanelTransition paletteController = createZoomController();

    /**
     * Upper bound for updateZoomLimits; the limit it computes is the scale above which the
     * navigation preview appears.
     */
    protected float maxZoom = 1.5F;

    protected float minZoom = 0.5F;

    /**
     * Like the other listener fields, created by an overridable factory during field
     * initialisation; the same ordering caveat applies as for paletteController.
     */
    protected ZoomChangeListener zoomChangeListener = createZoomChangeListener();

    protected ActionListener actionListener = createActionListener();

    protected ToolbarListener toolbarListener = createToolbarListener();

    protected InteractionListener interactionListener = createInteractionListener();

    protected PurchaseListener purchaseListener = createPurchaseListener();

    protected SaveListener saveListener = createSaveListener();

    protected BitmapListener bitmapListener = createBitmapListener();

    protected NavigationListener navigationListener = createNavListener();

    protected TapListener tapListener = createTapListener();

    protected ScrollListener scrollListener = createVisibilityListener();

    /**
     * Default that holds the session for 610 ms on every tap-down and tap-up, and cancels the hold
     * on reset; setAnimationEnabled(true) swaps it for one that does nothing.
     */
    protected RenderStateListener renderStateListener = new RenderStateListener() {
        @Override
        public void onRenderPause() {
            pixel2dViewModel.pixelSession.hold(610L);
        }

        @Override
        public void onRenderResume() {
            pixel2dViewModel.pixelSession.cancel();
        }
    };

    /**
     * Default thresholds: system touch slop, a 200 ms start delay and velocity 175;
     * setAnimationEnabled calls onLongPressStart right away to apply them, or the replacement's
     * 215.
     */
    protected LongPressListener longPressListener = new LongPressListener() {
        @Override
        public void onLongPressStart() {
            mPixelZoomPanLayout.setMTouchSlop(ViewConfiguration.get(getContext()).getScaledTouchSlop());
            mPixelZoomPanLayout.setLongPressStartTime(200);
            mPixelZoomPanLayout.setColorAddableVelocity(175.0F);
        }

        @Override
        public void onLongPressHold() {
        }

        @Override
        public void onLongPressRelease() {
        }

        @Override
        public void onLongPressCancel() {
        }
    };

    protected AnimationEndListener animationEndListener = createAnimationEndListener();

    // Forwards painting progress to the palette on the main thread.
    private ProgressListener editListener = new ProgressListener() {
        @Override
        public void onCellCompleted(IntValueHolder completed, IntValueHolder next) {
            // Palette updates are posted because these callbacks can arrive off the main thread.
            mainHandler.post(() -> paletteController.getFirstPanel().bindPages(completed, next));
        }

        @Override
        public void onComplete() {
            mainHandler.post(() -> paletteController.getFirstPanel().enter());
        }

        @Override
        public void onGridApplied() {
            // The panel leaves when the grid is applied and enters again on completion.
            mainHandler.post(() -> paletteController.getFirstPanel().exit());
        }

        @Override
        public void onCellUndone(IntValueHolder color) {
            mainHandler.post(() -> paletteController.getFirstPanel().setPage(color));
        }
    };

    /**
     * Blends linearly from the stored start values toward the targets; for example, scale 2.0
     * toward 1.0 at fraction 0.25 gives 1.75. If the renderer or surface is gone, it cancels the
     * animation instead.
     */
    protected ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            Optional.ofNullable(renderer).ifPresentOrElse(gridRenderer -> Optional.ofNullable(mSurfaceView).ifPresentOrElse(view -> {
                float animatedFraction = animator.getAnimatedFraction();
                float scale = zoomState.scale + (zoomState.targetScale - zoomState.scale) * animatedFraction;
                float offsetX = zoomState.offsetX + (zoomState.targetOffsetX - zoomState.offsetX) * animatedFraction;
                float offsetY = zoomState.offsetY + (zoomState.targetOffsetY - zoomState.offsetY) * animatedFraction;
                zoomScale = scale;
                panX = offsetX;
                panY = offsetY;
                // Holding the session for 16 ms is what redraws the frame, since the session
                // LiveData is observed by onZoomReset, which calls requestRender.
                pixel2dViewModel.pixelSession.hold(16L);
            }, () -> zoomState.cancelAnimation()), () -> zoomState.cancelAnimation());
        }
    };

    /**
     * Palette adapters deliver the clicked colour here; the cast requires every click payload to
     * be an IntValueHolder.
     */
    @Override
    public void onItemClick(Object object) {
        selectColor((IntValueHolder) object);
    }

    /**
     * Called from onViewCreated after pixelData exists; it creates the painter, starts painting
     * with the tap-to-zoom scale and editListener, and subscribes to the paint events.
     */
    private void setupListeners() {
        this.paintController = this.createPainter();
        // Unboxed straight away, so the purchase manager's value must be non-null by this point.
        boolean isSubscribeUser = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
        this.paintController.startPainting(this.itemId,
                this.pixelData,
                mPixelZoomPanLayout.getTapToZoomScale(),
                this.editListener,
                isSubscribeUser);

        if (isSubscribeUser) {
            toolView.hideAllNotis();
            toolView.applySubscribedNotis();
            toolView.setSubscribeUser(true);
            toolView.initAnimator();
            // Subscribers get the tool bar's subscribed state and the colour listener that ignores
            // tool usability when zoomed.
            touchCallback = this.createSubscriberColorListener();
        }

        // The default bitmap listener returns null, so a painter receives a bitmap only when a
        // subclass overrides getBitmap.
        paintController.applyBitmap(bitmapListener.getBitmap());
        // Cell selections become tap-down handling and completions become tap-up handling; both
        // are observed on the main thread because they touch views.
        pixel2dViewModel.disposables.add(pixel2dViewModel.paintEvents.cellSelections
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTapAt));

        pixel2dViewModel.disposables.add(pixel2dViewModel.paintEvents.completions
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTouchEnd));

        // A reset event stores the last colour and then saves without the forced flag.
        pixel2dViewModel.disposables.add(pixel2dViewModel.paintEvents.resets
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveRequested));
        // Gives the zoom layout the painter and history, so its touches act on the same grid state
        // that saves read.
        mPixelZoomPanLayout.setTools(this.paintController, pixelHistory);
    }

    /**
     * Tap-down receives grid coordinates from the selection point; drag painting uses them for
     * colour points.
     */
    private void onTapAt(Point point) {
        this.tapListener.onTapDown(point.x, point.y);
    }

    private void onTouchEnd(Object o) {
        this.tapListener.onTapUp();
    }

    /**
     * The colour is stored first so the drawing item created by the save records it.
     */
    private void onSaveRequested(Object o) {
        pixel2dViewModel.setPixelIndex(mPixelZoomPanLayout.getColorAdder().getLastColor());
        this.saveListener.saveDrawing();
    }

    protected abstract PaintController createPainter();

    protected abstract PanelTransition createZoomController();

    /**
     * Loads the image and scales it so its width fills the screen, never below 1. For a 1080x1920
     * screen, a 100x100 image and displayScale 1: scale = max(10.8, 1) = 10.8, centerX = 540 - 540
     * = 0, centerY = 960 - 540 = 420. A 2000-wide image gives 0.54, raised to 1. On either failure
     * it reports an error, finishes the activity and returns false, so onViewCreated skips all
     * setup.
     */
    private boolean loadOriginBitmap() {
        pixelData = new PixelImage();

        if (!pixelData.loadImages(itemId, loadFlags)) {
            CrashLogger.error(TAG, "fail to load origin bitmap.." + itemId);

            // GIF items fail without the network error message.
            if (!isGif) {
                pixel2dViewModel.showErrorMessage(getResources().getString(R.string.error_network));
            }
            finishActivity();
            return false;
        }

        Point point = DisplayUtils.getRealScreenSize();
        float bitmapX;
        float bitmapY;
        float scale;

        bitmapX = point.x;
        bitmapY = pixelData.getOriginBitmap().getWidth();
        scale = Math.max((bitmapX / bitmapY) * displayScale, 1.0F);
        // Math.max already returns at least 1, so only NaN reaches the fallback here; NaN > 0 is
        // false, which gives 1.0.
        scale = scale > 0 ? scale : 1.0F;
        float centerX;
        float centerY;

        bitmapX = DisplayUtils.getRealScreenSize().x / 2.0F;
        bitmapY = DisplayUtils.getRealScreenSize().y / 2.0F;
        centerX = bitmapX - pixelData.getOriginBitmap().getWidth() * scale / 2.0F;
        centerY = bitmapY - pixelData.getOriginBitmap().getHeight() / 2.0F * scale;

        // The scale is forced first and then applied; only a failure in applyScale stops loading.
        pixelData.forceScale(centerX, centerY, scale);
        if (!pixelData.applyScale(centerX, centerY, scale)) {
            CrashLogger.error(TAG, "fail to load origin bitmap.." + itemId);

            if (!isGif) {
                pixel2dViewModel.showErrorMessage(getResources().getString(R.string.error_network));
            }
            finishActivity();
            return false;
        }
        // Animation frames are loaded only for interactive GIF screens.
        if (isInteractive && isGif) {
            pixelData.loadFrames(itemId);
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("pixelFragment_music", "pixelFragment onCreate id : " + this.hashCode());
    }

    /**
     * Observers are registered here, after onViewCreated, and only for interactive screens.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isInteractive) {
            bindPurchaseInduce();
            observeViewModel();
        }
    }

    private void updateMusicIcon(Boolean isOn) {
        if (isOn) {
            musicBtn.setImageResource(R.drawable.icon_top_bgm);
        } else {
            musicBtn.setImageResource(R.drawable.icon_top_bgm_off);
        }
    }

    /**
     * Inflates the subclass layout and binds views with ButterKnife; the unbinder is released in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, view);

        // Keeps the music icon in step with playback; the subscription lives in the fragment's
        // composite.
        disposables.add(musicPlayViewModel.getPlayingSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateMusicIcon)
        );

        return view;
    }

    /**
     * The setup steps below depend on each other: the surface creates the renderer used by
     * bindPixelData, loading creates pixelData, and setupListeners creates the paintController
     * that onToolbarShow and later steps read.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSurfaceView();
        // Must run before onPanelSetup-time wiring ends, since it builds the back and reset
        // listeners and then calls onSetupDone, which attaches them.
        initTouchListeners();

        if (loadOriginBitmap()) {
            // Runs only after a successful load; when loading fails, the activity is already
            // finishing and nothing below runs.
            pixel2dViewModel.resetPixel();

            setupToolbar();
            bindPixelData();

            // The fragment serves as both the progress listener and the palette click callback for
            // the panels.
            this.toolbarListener.onPanelSetup(getContext(), this, this);
            setupPixelZoomPan();
            setupListeners();
            setupNavigation();
            // Needs paintController, so it must stay after setupListeners.
            this.toolbarListener.onToolbarShow();

            logMissionStart();

            bindPixelHistory();

            setupToolView();

            observeToolState();
            // Runs last because it reads the tap-to-zoom scale that the zoom layout set up in
            // setupPixelZoomPan.
            updateZoomLimits();
        }
    }

    /**
     * Restarts music for the item, except on the tutorial subclass; the subclass hook runs after.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!(this instanceof TutorialPixelFragment)) {
            boolean isValidSubscribe = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
            musicPlayViewModel.selectTrack(isValidSubscribe, itemId, isNewItem);
        }

        onResumeContent();
    }

    protected abstract void onResumeContent();

    /**
     * Interactive screens stop the timer, store the last colour, force a save and pause the GL
     * surface; every screen then resets the render state to 0 before the subclass hook.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isInteractive) {
            pixel2dViewModel.stopElapseClock(false);
            pixel2dViewModel.setPixelIndex(mPixelZoomPanLayout.getColorAdder().getLastColor());

            this.saveListener.saveDrawingForced();
            if (mSurfaceView != null) {
                mSurfaceView.onPause();
            }
        }

        onRenderStateChanged(0);
        onPauseContent();
    }

    protected abstract void onPauseContent();

    protected abstract void onColorSelected(IntValueHolder colorModel);

    public void setDrawingItem(PixelDrawingItem item) {
        drawingItem = item;
    }

    /**
     * All editor fields are nested in one bundle under "editor_data".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle params = new Bundle();
        params.putString("itemId", itemId);
        params.putFloat("displayScale", displayScale);
        params.putString("drawingItem", drawingItemData);
        params.putBoolean("gif", isGif);
        params.putBoolean("showSaveToastForced", showSaveToastForced);
        params.putBoolean("isSubscriptionItem", isSubscriptionItem);
        params.putBoolean("isAdvertisementItem", isAdvertisementItem);
        outState.putBundle("editor_data", params);
    }

    /**
     * Playback stops whenever the fragment leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();

        musicPlayViewModel.stopPlaybackAsync();
    }

    /**
     * Releases the subclass resources first, then the palette, painter and zoom layout,
     * animations, observers, views, dialogs and bitmaps. Each step checks for null because setup
     * may have stopped early after a failed load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposePurchaseInduce();
        releaseResources();

        if (paletteController != null) {
            paletteController.release();
        }

        if (mPixelZoomPanLayout != null) {
            if (paintController != null) {
                paintController.pause();
            }
            mPixelZoomPanLayout.release();
        }
        if (zoomState != null) {
            zoomState.cancelAnimation();
        }

        if (navigationView != null) {
            navigationView.setOnTouchListener(null);
        }
        // The navigation observer was registered with the fragment as owner rather than the view,
        // so it is removed here by hand.
        if (pixel2dViewModel != null) {
            pixel2dViewModel.pixelSession.getLiveData().removeObserver(navigationRefreshObserver);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        if (toolDialog != null) {
            toolDialog.dismiss();
        }

        // Recycling frees the image bitmaps; clearing the field makes later null checks skip them.
        if (pixelData != null) {
            pixelData.recycle();
            pixelData = null;
        }

        if (renderer != null) {
            renderer = null;
        }
        if (missionId != -1 && isMissionMode) {
            achievementCollector.getMissionTracker().clearSelection();
        }
        if (pixelDialog != null && pixelDialog.isShowing()) {
            pixelDialog.dismiss();
        }
        if (tooltipDialog != null && tooltipDialog.isShowing()) {
            tooltipDialog.dismiss();
        }

        // Once disposed, RxJava's CompositeDisposable disposes anything added afterwards at once.
        disposables.dispose();
    }

    protected abstract void releaseResources();

    @OnClick(R.id.coinContainer)
    public void onClickCharge() {
        pixel2dViewModel.advantage.showLackingTool();
    }

    /**
     * Opens the music dialog unless one with the "musicplay" tag is already visible.
     */
    @OnClick(R.id.musicBtnTouchArea)
    public void onClickMusicBtnTouchArea() {
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("musicplay");
        if (prev == null || (prev != null && !prev.isVisible())) {
            MusicPlayDialogFragment.newInstance(musicPlayViewModel).show(getActivity().getSupportFragmentManager(), "musicplay");
        }
    }

    /**
     * Observers are bound to the fragment lifecycle; each routes a view-model signal to a handler
     * or listener in this class.
     */
    private void observeViewModel() {
        pixel2dViewModel.getHelperLiveData().observe(this, this::setAnimationEnabled);
        pixel2dViewModel.getComboLiveData().observe(this, navigationListener::onNavVisible);
        pixel2dViewModel.getNavigatorLiveData().observe(this, navigationListener::onNavToggle);
        pixel2dViewModel.getVibrationErrorLiveData().observe(this, this::setVibrationEnabled);
        pixel2dViewModel.getPixelItemLiveData().observe(this, this::onDrawingItemLoaded);
        pixel2dViewModel.getElapseTimeLiveData().observe(this, this::onRenderDelay);
        pixel2dViewModel.pixelSession.getLiveData().observe(this, this::onZoomReset);
        pixel2dViewModel.getPixelDrawingLiveData().observe(this, this::checkMissionState);
        pixel2dViewModel.getRewardLiveData().observe(this, this::onAdsStateChanged);
        pixel2dViewModel.getBackPressEvent().observe(this, this::onBackPressEvent);
        // Starts the interstitial check for plain items; it subscribes to readyRelay, so it takes
        // effect once the grid is applied.
        purchaseListener.onPurchaseCheck();

        registerAdsObserver();

        // Records whether a trial has started, which widens the purchase countdown to subscription
        // items.
        purchaseInduceViewModel.getPurchaseState().observe(this, started -> onTrialChanged((boolean) started));
        pixel2dViewModel.advantage.lackingTool.observe(this, this::onOutOfToolsRequested);
        // Each validity value, true or false, schedules the coupon dialog one second later; LATEST
        // keeps only the newest value under backpressure.
        disposables.add(pixel2dViewModel.couponRepository.validityRelay.toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .forEach((Consumer<Boolean>) show -> scheduleUi((boolean) show)));

        pixel2dViewModel.getSelectedToolLiveData().observe(this, this::onToolSelected);
        subscribeViewModel.getPremiumLiveData().observe(this, this::onSubscribeChanged);
    }

    private void onDrawingItemLoaded(PixelDrawingItem item) {
        this.bitmapListener.bindItem(item);
    }

    private void onAdsStateChanged(Boolean isEnable) {
        this.purchaseListener.onPurchaseResult(isEnable);
    }

    private void onBackPressEvent(Unit unit) {
        Optional.ofNullable(getActivity()).ifPresent(this::onReplayCheck);
    }

    /**
     * If a pixelation replay is open, the back press is forwarded to its view model; otherwise the
     * screen exits with onSave false, which finishes the activity.
     */
    private void onReplayCheck(FragmentActivity activity) {
        boolean isReplayFragmentExists = getActivity().getSupportFragmentManager()
                .findFragmentByTag(PixelationReplayFragment.fragmentTag) != null;

        if (isReplayFragmentExists) {
            this.replayViewModel.getEvents().postValue(Unit.FIRST);
        } else {
            this.actionListener.onExitAction(false);
        }
    }

    /**
     * Subscribers never see the out-of-tools dialog.
     */
    private void onOutOfToolsRequested(Integer index) {
        if (!isSubscribeUser()) {
            showOutOfToolsDialog(index.intValue());
        }
    }

    /**
     * Tool 3 locks palette scrolling and any other tool unlocks it; the index is then recorded by
     * the painter through the colour listener.
     */
    private void onToolSelected(Integer tool) {
        if (tool.intValue() == 3) {
            paletteController.setScrollEnabled(false);
        } else {
            paletteController.setScrollEnabled(true);
        }
        touchCallback.onColorIndex(tool.intValue());
    }

    /**
     * Only a change to subscribed is handled; it refills the subscription tools, switches the tool
     * bar state and the colour listener, and notifies subclasses that implement
     * SubscriptionListener.
     */
    private void onSubscribeChanged(Boolean subscribed) {
        if (subscribed) {
            if (paintController != null && toolView != null) {
                paintController.advantage.refillSubscriptionTools();
                toolView.hideAllNotis();
                toolView.applySubscribedNotis();
                toolView.setSubscribeUser(true);
                toolView.initAnimator();
            }
            touchCallback = createSubscriberColorListener();
            if (this instanceof SubscriptionListener) {
                ((SubscriptionListener) this).onSubscribed(subscribed);
            }
        }
    }

    /**
     * Tool buttons select tools 2 to 5. Tool 4 spends its charge on the tap and, with one, also
     * releases the active tool.
     */
    private void setupToolView() {
        this.toolView.setClickListeners(
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object object) {
                        toolView.selectTool(2);
                    }
                },
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object object) {
                        toolView.selectTool(3);
                    }
                },
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object object) {
                        if (pixel2dViewModel.advantage.consumeTool4()) {
                            toolView.selectTool(4);
                            touchCallback.onColorRelease();
                        }
                    }
                },
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object object) {
                        toolView.selectTool(5);
                    }
                });

        // Bomb use is turned off for imported items.
        this.toolView.setUseBomb(!pixel2dViewModel.isImportItem(itemId, isNewItem));
        this.toolView.bindAdvantage(pixel2dViewModel.advantage);
        // The floating button's bottom margin follows the colour count, which also decides one or
        // two palette rows.
        this.toolView.setFabBottomMargin(pixelData.getColorCount());
        this.toolbarListener.onToolbarHide();
        // Tools are shown only when shouldShowTools allows them; otherwise they keep their layout
        // visibility.
        if (shouldShowTools()) {
            this.toolView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Coverage switches between the empty colour and the layout's current colour; the bonus state
     * goes to the purchase check.
     */
    private void observeToolState() {
        pixel2dViewModel.advantage.startedState.observe(this, this::onCoverageChanged);
        pixel2dViewModel.advantage.bonusState.observe(this, this::onToolStateChanged);
    }

    /**
     * For a tap-to-zoom scale of 1.4: maxZoom = min(1.3, 1.5) = 1.3 and minZoom = 0.3. For 2.0 it
     * stays 1.5 and 0.5, because each call can only lower maxZoom.
     */
    private void updateZoomLimits() {
        maxZoom = Math.min(mPixelZoomPanLayout.getTapToZoomScale() - 0.1F, this.maxZoom);
        minZoom = maxZoom - 1.0F;
    }

    /**
     * Builds the back, reset and navigation touch listeners, then lets the toolbar listener attach
     * the first two.
     */
    private void initTouchListeners() {
        backTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();

                // Masking getAction with the masked action leaves plain down and up unchanged,
                // while pointer events such as 0x105 become 5 and fall to default.
                switch (action & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        backBtn.setAlpha(0.3F);
                        break;
                    case MotionEvent.ACTION_UP:
                        backBtn.setAlpha(1.0F);
                        // The back button exits on lift, using isBackEnabled as onSave.
                        actionListener.onExitAction(isBackEnabled);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        resetTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();
                Log.d("resetClickSetting", "resetClicked");
                switch (action & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        resetBtn.setAlpha(0.3F);
                        break;
                    case MotionEvent.ACTION_UP:
                        resetBtn.setAlpha(1.0F);
                        // The reset dialog appears on lift, and a render is requested straight
                        // away.
                        showResetDialog();
                        mSurfaceView.requestRender();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        navigationTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // Converts the touch into a fraction of the navigation view. With viewportScaleX
                // 40, paddingX 10 and x 100: windowX = 70, and with getViewWH 200 the ratio is
                // 0.35. The Y axis adds half the viewport height instead of subtracting it.
                final int windowX = (int) (x - (navigationView.viewportScaleX / 2.0F + navigationView.getPaddingX()));
                final int windowY = (int) (y + navigationView.viewportScaleY / 2.0F);
                touchRatioX = (float) windowX / navigationView.getViewWH();
                touchRatioY = (float) windowY / navigationView.getViewWH();

                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch down stops any fling; move and up both scroll the layout to
                        // ratio times scaled size, for example 0.35 of 2000 = 700.
                        mPixelZoomPanLayout.stopScrolling();
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollX = (int) (mPixelZoomPanLayout.getScaledWidth() * touchRatioX);
                        scrollY = (int) (mPixelZoomPanLayout.getScaledHeight() * touchRatioY);

                        mPixelZoomPanLayout.scrollTo(scrollX, scrollY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollX = (int) (mPixelZoomPanLayout.getScaledWidth() * touchRatioX);
                        scrollY = (int) (mPixelZoomPanLayout.getScaledHeight() * touchRatioY);

                        mPixelZoomPanLayout.scrollTo(scrollX, scrollY);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Must follow the listener creation above, since onSetupDone attaches them.
        this.toolbarListener.onSetupDone();
    }

    /**
     * Starts the zoom layout at scale 0 and streams paint strokes into overlayCache; the
     * subscription has no observeOn, so enqueue runs on the emitting thread and the buffer is
     * drained on the GL thread.
     */
    private void setupPixelZoomPan() {
        onRenderStart();
        this.mPixelZoomPanLayout.initialize(displayScale, pixelData, pixel2dViewModel.checkReward());
        this.mPixelZoomPanLayout.setScale(0.0F);
        pixel2dViewModel.disposables.add(pixel2dViewModel.paintEvents.paintStrokes
                .subscribe(this::onPixelEvent));
        // Display-only screens hide the GL surface and show the layout's loading image without
        // touch.
        if (!isInteractive) {
            this.mSurfaceView.setVisibility(View.INVISIBLE);
            this.mPixelZoomPanLayout.setDrawLoadingImg(true);
            this.mPixelZoomPanLayout.setTouchable(false);
        }
        // From here on, the layout's gestures reach onScaleChanged, onScrolled, onLongPressed and
        // onTouchEventDispatched.
        this.mPixelZoomPanLayout.setCallback(this);
    }

    private void onPixelEvent(PixelEvent event) {
        overlayCache.enqueue(event);
    }

    /**
     * Gives the renderer its source image, then feeds it the newest image and cell grid together;
     * combineLatest emits only after both streams have produced a value.
     */
    private void bindPixelData() {
        renderer.setSource(pixelData, displayScale);
        renderer.setRenderEnabled(isInteractive);
        pixel2dViewModel.disposables.add(
                Flowable.combineLatest(pixel2dViewModel.paintEvents.pixelDataChanges.toFlowable(BackpressureStrategy.LATEST),
                        pixel2dViewModel.paintEvents.gridChanges.toFlowable(BackpressureStrategy.LATEST),
                        this::onGridUpdated).subscribe());
    }

    /**
     * Skipped when there is no grid yet, the bitmap is gone or the renderer has been cleared; the
     * Unit return value only satisfies combineLatest.
     */
    private Unit onGridUpdated(PixelImage data, int[][] currCells) {
        if (currCells != null && data.getOriginBitmap() != null && renderer != null) {
            renderer.setGridData(data, currCells);
        }
        return Unit.FIRST;
    }

    /**
     * Receives elapse-time updates; the base class ignores them.
     */
    protected void onRenderDelay(long time) {}

    /**
     * Links the purchase prompt to the palette and tools, runs a rewarded ad when the prompt's ad
     * button is clicked, and records the first zoom gesture.
     */
    private void registerAdsObserver() {
        purchaseInduceHandler.getShowInduceLive().observe(this, visible -> onVisibilityChanged((boolean) visible));
        purchaseInduceHandler.getAdClickLive().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onAdsRequested((Unit) o);
            }

            public void onAdsRequested(Unit unit) {
                AdsResult adsResult = new AdsResult();
                adsResult.setItemId(itemId);
                adsResult.setRewarded(false);

                // The result starts with rewarded false; the prompt is hidden only when the
                // returned result says the ad paid out.
                adManager.showRewarded(adsResult, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((AdsResult) result);
                    }

                    public void handleResult(AdsResult adsResult) {
                        if (adsResult.isRewarded() && purchaseInduceHandler != null) {
                            purchaseInduceHandler.hideInduce();
                        }
                    }
                });
            }
        });

        if (mPixelZoomPanLayout != null) {
            mPixelZoomPanLayout.setZoomListener(new ZoomPanEvents.ZoomListener() {
                @Override
                public void onZoomStart() {
                    hasZoomed = true;
                }
            });
        }
    }

    private void requestToolReward(int index) {
        Optional.ofNullable(pixel2dViewModel).ifPresent(model -> onRewardRequested(index, model));
    }

    /**
     * Asks the view model for a reward for this item and handles only the first value on the
     * reward relay.
     */
    private void onRewardRequested(int index, Pixel2dViewModel model) {
        model.onRewardRequest(this.itemId);
        model.getRewardRelay().toFlowable(BackpressureStrategy.LATEST)
                .firstElement().observeOn(AndroidSchedulers.mainThread())
                .subscribe(rewarded -> onRewardResult(index, rewarded));
    }

    /**
     * A reward closes the out-of-tools dialog and requests a charge for the tool index.
     */
    private void onRewardResult(int index, Boolean isRewarded) {
        if (isRewarded) {
            if (this.toolDialog != null) {
                this.toolDialog.dismiss();
            }
            this.pixel2dViewModel.advantage.chargeRequests.onNext(index);
        }
    }

    private void onTrialChanged(boolean started) {
        isTrialStarted = started;
    }

    private void bindPurchaseInduce() {
        // No painter yet counts as no progress.
        boolean hasProgress = paintController != null ? (paintController.getCompletedCount() > 0) : false;

        purchaseInduceHandler.start(isSubscriptionItem,
                isTrialItem, isAdvertisementItem, purchaseInduceStub, itemId,
                hasProgress, adManager.getRewardedReady(), null);
    }

    private void disposePurchaseInduce() {
        if (purchaseInduceHandler != null) {
            purchaseInduceHandler.destroy();
        }
    }

    /**
     * True turns on the renderer's draw mode and replaces both listeners: taps stop holding the
     * session, and long presses use velocity 215 and switch GL to continuous rendering while held.
     * False only turns off draw mode and keeps the listeners that are current. Either way the
     * current long-press thresholds are applied.
     */
    private void setAnimationEnabled(Boolean isEnable) {
        renderer.setDrawMode(isEnable.booleanValue());
        if (isEnable) {
            renderStateListener = new RenderStateListener() {
                @Override
                public void onRenderPause() {

                }

                @Override
                public void onRenderResume() {

                }
            };

            longPressListener = new LongPressListener() {
                @Override
                public void onLongPressStart() {
                    mPixelZoomPanLayout.setMTouchSlop(ViewConfiguration.get(getContext()).getScaledTouchSlop());
                    mPixelZoomPanLayout.setLongPressStartTime(200);
                    mPixelZoomPanLayout.setColorAddableVelocity(215.0F);
                }

                @Override
                public void onLongPressHold() {
                    renderer.setPlaying(true);

                    mSurfaceView.removeCallbacks(resetRenderModeRunnable);

                    int mode = mSurfaceView.getRenderMode();
                    // Only when-dirty mode is switched, so a surface already rendering
                    // continuously stays as it is.
                    if (mode == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    }
                }

                @Override
                public void onLongPressRelease() {
                    renderer.setPlaying(false);

                    // ACTION_UP calls release before it clears isPressed, so a lift after a long
                    // press schedules the revert.
                    if (isPressed) {
                        if (resetRenderModeRunnable == null) {
                            resetRenderModeRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (mSurfaceView != null) {
                                        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                                    }
                                }
                            };
                        }
                        // Continuous rendering runs 350 ms past the lift before the revert.
                        mSurfaceView.postDelayed(resetRenderModeRunnable, 350L);
                    }
                }

                @Override
                public void onLongPressCancel() {
                    // Cancelling stops playback in the renderer and the layout's pending long
                    // press without scheduling a revert.
                    renderer.setPlaying(false);
                    mPixelZoomPanLayout.cancelLongPress();
                }
            };
        }
        longPressListener.onLongPressStart();
    }

    /**
     * Only vibrateOnUp is driven by this LiveData; the vibrator is fetched once, the first time
     * either flag is set.
     */
    private void setVibrationEnabled(Boolean isEnable) {
        vibrateOnUp = isEnable;
        if ((vibrateOnTouch || vibrateOnUp) && vibrator == null) {
            vibrator = (Vibrator) PicassoApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private void onToolStateChanged(Boolean state) {
        purchaseListener.onPurchaseResult(state);
    }

    private void onCoverageChanged(Boolean isCovered) {
        if (isCovered) {
            applyEmptyColor();
        } else {
            resetCurrentColor();
        }
    }

    /**
     * Tools show for subscribers, for items that are neither subscription nor ad items, and for
     * trial subscription items. A subscription-only item or an ad item hides them for
     * non-subscribers.
     */
    private boolean shouldShowTools() {
        return isSubscribeUser() ||
                (!isSubscriptionItem && !isAdvertisementItem) ||
                (!isAdvertisementItem && isTrialItem);
    }

    protected boolean isSubscribeUser() {
        return (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
    }

    /**
     * Confirming resets the painting and, on the Pixel2dFragment subclass, zeroes its pixel count;
     * cancel has no action of its own.
     */
    private void showResetDialog() {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        StringBuilder message = new StringBuilder();
        message.append(getResources().getString(R.string.reset_description)).append("\n");
        message.append(getResources().getString(R.string.reset_description2));

        builder.setTitle(getResources().getString(R.string.reset_title))
                .setMessage(message.toString())
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onResetAction();
                        mSurfaceView.requestRender();

                        if (PixelFragment.this instanceof Pixel2dFragment) {
                            ((Pixel2dFragment) PixelFragment.this).setPixelCount(0);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        PixelDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Offered when a mission attempt cannot go on; "later" finishes the activity instead of
     * resetting.
     */
    private void showRechallengeDialog() {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        StringBuilder message = new StringBuilder();
        message.append(getResources().getString(R.string.mission_try_reset_notice));

        builder.setTitle(getResources().getString(R.string.mission_challenge))
                .setMessage(message.toString())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getResources().getString(R.string.rechallenge), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onResetAction();
                        mSurfaceView.requestRender();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });

        PixelDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Continuing has no action of its own; only the refresh button resets the painting.
     */
    private void showContinueDialog() {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        StringBuilder message = new StringBuilder();
        message.append(getResources().getString(R.string.tried_mission_continue_notice));

        builder.setTitle(getResources().getString(R.string.mission_challenge))
                .setMessage(message.toString())
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.continue_paint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton(getResources().getString(R.string.refresh_paint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onResetAction();
                        mSurfaceView.requestRender();
                    }
                });

        PixelDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Coloring is off while the dialog is open, and both buttons turn it back on; with no selected
     * mission it returns before disabling anything.
     */
    protected void showMissionFailDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);
            MissionProgress missionProgress = achievementCollector.getMissionTracker().getSelectedMission();
            if (missionProgress == null) {
                return;
            }
            mPixelZoomPanLayout.setDisableColoring(true);
            String message = String.format(getResources().getString(R.string.mission_fail_notice),
                    missionProgress.getMission().getTitle());

            builder.setTitle(getResources().getString(R.string.mission_fail))
                    .setMessage(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(getResources().getString(R.string.challenge), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.onResetAction();
                            mSurfaceView.requestRender();
                            mPixelZoomPanLayout.setDisableColoring(false);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPixelZoomPanLayout.setDisableColoring(false);
                        }
                    });

            PixelDialog dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Time-limit conditions are checked before miss-count ones. Progress with zero elapsed time
     * means the attempt cannot be judged, so a rechallenge is offered; otherwise the check waits
     * for readyRelay, which replays its last value.
     */
    private void checkMissionState(PixelDrawingItem drawingItem) {
        if (!isMissionMode) {
            return;
        }

        MissionProgress missionProgress = achievementCollector.getMissionTracker().getSelectedMission();

        if (missionProgress == null)
            return;

        if (missionProgress.hasCondition(AchievementCollector.AchievementDataType.elapsedTime.name)) {
            if ((paintController.getCompletedCount() > 0) && pixel2dViewModel.getPixelElapse().getElapsedMillis() == 0L) {
                showRechallengeDialog();
            } else {
                readyRelay.subscribe(this::onTimeLimitCheck);
            }
            // The kind is recorded whichever branch ran.
            missionKind = 1;
        } else if (missionProgress.hasCondition(AchievementCollector.AchievementDataType.missCount.name)) {
            if ((paintController.getCompletedCount() > 0) && pixel2dViewModel.getPixelElapse().getElapsedMillis() == 0L) {
                showRechallengeDialog();
            } else {
                readyRelay.subscribe(this::onMissCountCheck);
            }
            missionKind = 2;
        }
    }

    /**
     * A true value, set in replay mode, offers a rechallenge with scroll state 5. Otherwise,
     * progress with misses offers a rechallenge, progress without misses offers to continue, and
     * no progress shows nothing.
     */
    private void onMissCountCheck(Boolean isCompleted) {
        if (isCompleted) {
            showRechallengeDialog();
            scrollListener.onScroll(5);
        } else {
            if ((paintController.getCompletedCount() > 0) && pixel2dViewModel.getMissCount() > 0) {
                showRechallengeDialog();
            } else if ((paintController.getCompletedCount() > 0)) {
                showContinueDialog();
            }
        }
    }

    private void onTimeLimitCheck(Boolean isCompleted) {
        if (isCompleted) {
            showRechallengeDialog();
            scrollListener.onScroll(5);
        } else {
            // With a limit of 60 s and 61000 ms elapsed, 60000 - 61000 < 0, so a rechallenge is
            // offered with scroll state 4; at 30000 ms with progress, continuing is offered.
            if (missionTimeLimit * 1000L - pixel2dViewModel.getPixelElapse().getElapsedMillis() < 0L) {
                showRechallengeDialog();
                scrollListener.onScroll(4);
            } else if ((paintController.getCompletedCount() > 0)) {
                showContinueDialog();
            }
        }
    }

    /**
     * Coloring, colour and tool are reset before the already-showing check, so a repeated request
     * resets them again without a second dialog.
     */
    private void showOutOfToolsDialog(int index) {
        if (mPixelZoomPanLayout != null) {
            mPixelZoomPanLayout.setDisableColoring(true);
        }

        resetCurrentColor();
        toolView.selectTool(0);

        if (toolDialog != null && toolDialog.isShowing()) {
            return;
        }
        PaintDialog.PaintDialogBuilder builder = new PaintDialog.PaintDialogBuilder(requireActivity(), false);

        // The tool's daily limit fills "%d" and its name fills "%s" through plain text
        // replacement, not String.format.
        final int level = pixel2dViewModel.advantage.dailyLimits.get(index).intValue();
        String description = getResources().getString(R.string.out_of_tools_description)
                .replace("%s", toolView.getToolName(index))
                .replace("%d", String.valueOf(level));

        // The loading state follows the rewarded LiveData, tied to the fragment lifecycle.
        builder.setTitle(getString(R.string.out_of_tools)).setIndex(index).setMessage(description).setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setLoadingObservable(Flowable.fromPublisher(LiveDataReactiveStreams.toPublisher(PixelFragment.this, pixel2dViewModel.getRewardedLiveData())))
                .setPremiumClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (toolDialog != null && toolDialog.isShowing()) {
                            toolDialog.dismiss();
                        }
                        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
                    }
                })
                .setAdsClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (toolDialog != null && toolDialog.isShowing()) {
                            toolDialog.dismiss();
                        }

                        // With a daily claim left, the ad path requests the reward; otherwise a
                        // close dialog explains the limit.
                        if (pixel2dViewModel.advantage.canClaimDaily(index)) {
                            requestToolReward(index);
                        } else {
                            String description = String.format(getString(R.string.get_free_tools_limited_description), toolView.getToolName(index));

                            showCloseDialog(description);
                        }
                    }
                })
                .setAdvantage(pixel2dViewModel.advantage);

        toolDialog = builder.build();

        toolDialog.show();
        // Attached after show; on dismiss the painter's touch flag is set false and coloring is
        // enabled again.
        toolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paintController.setTouchEnabled(false);

                if (mPixelZoomPanLayout != null) {
                    mPixelZoomPanLayout.setDisableColoring(false);
                }
            }
        });
    }

    /**
     * Kept in the fragment's composite, so destroying the view cancels a coupon dialog that is
     * still waiting.
     */
    private void scheduleUi(boolean show) {
        disposables.add(Maybe.just(show)
                .delay(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCouponDialog));
    }

    /**
     * The argument is ignored; the dialog is created with null relays.
     */
    private void showCouponDialog(Boolean dummy) {
        CouponDialogFragment couponDialogFragment = CouponDialogFragment.newInstance((PublishRelay) null, (BehaviorRelay) null);

        couponDialogFragment.show(getChildFragmentManager(), null);
    }

    /**
     * Stored in pixelDialog so onDestroyView can dismiss it; dismissing re-enables coloring.
     */
    private void showCloseDialog(String description) {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        StringBuilder message = new StringBuilder();
        message.append(description);

        builder.setMessage(message.toString())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getResources().getString(R.string.close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        pixelDialog = builder.build();
        pixelDialog.show();

        pixelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paintController.setTouchEnabled(false);
                mPixelZoomPanLayout.setDisableColoring(false);
            }
        });
    }

    /**
     * Showing the purchase prompt hides the palette, divider and tools and disables coloring.
     * Hiding it restores the palette, tools and coloring but leaves the divider to the zoom
     * listener.
     */
    private void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            if (this.colorBottomController != null) {
                this.colorBottomController.setVisibility(View.INVISIBLE);
            }
            if (this.bottomDivider != null) {
                this.bottomDivider.setVisibility(View.INVISIBLE);
            }
            if (this.mPixelZoomPanLayout != null) {
                this.mPixelZoomPanLayout.setDisableColoring(true);
            }
            if (this.toolView != null) {
                this.toolView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (this.colorBottomController != null) {
                this.colorBottomController.setVisibility(View.VISIBLE);
            }
            if (this.mPixelZoomPanLayout != null) {
                this.mPixelZoomPanLayout.setDisableColoring(false);
            }
            if (this.toolView != null) {
                this.toolView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showCompleteDialog(Activity activity) {
        TooltipDialog.TooltipBuilder builder = new TooltipDialog.TooltipBuilder(activity, false);

        builder.setCancelable(true)
                .setCanceledOnTouchOutside(false);

        tooltipDialog = builder.create();
        tooltipDialog.show();

        // The tooltip is recorded as shown as soon as it opens, not when it is dismissed.
        CommonPrefs.getPrefs().setShowTooltip(1);

        // On dismiss, the first-try toast appears only while the tool bar is visible.
        tooltipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (toolView != null && toolView.getVisibility() == View.VISIBLE) {
                    toolView.showFirstTryToast();
                }
            }
        });
    }

    public void setBackEnabled(boolean enabled) {
        isBackEnabled = enabled;
    }

    protected boolean isInduceShown() {
        return purchaseInduceHandler != null && purchaseInduceHandler.isInduceShown();
    }

    /**
     * True for subscription items that offer no trial.
     */
    protected boolean isTrialOnly() {
        return isSubscriptionItem && !isTrialItem;
    }

    /**
     * Forwards the divider state to the purchase prompt and reports whether the prompt is shown,
     * in which case the zoom listener leaves the bottom divider alone.
     */
    protected boolean tryPurchase(boolean requireUnlock) {
        if (purchaseInduceHandler != null) {
            purchaseInduceHandler.setDividerVisible(requireUnlock);

            return purchaseInduceHandler.isInduceShown();
        }
        return false;
    }

    /**
     * Showing the counter fades it in over 300 ms for mission type 1 and restarts the timer unless
     * the view has zoomed out or no cells remain; hiding only makes it invisible.
     */
    public void toggleMissionCount() {
        if (isMissionHidden) {
            isMissionHidden = false;
            if (missionType == 1) {
                missionCountContainer.setAlpha(0.0F);
                missionCountContainer.animate().alpha(1.0F).setDuration(300L);
                missionCountContainer.setVisibility(View.VISIBLE);
            }

            if (!hasZoomedOut && !(paintController.getRemainingCount() == 0)) {
                pixel2dViewModel.startElapse();
            }
        } else {
            isMissionHidden = true;
            missionCountContainer.setVisibility(View.INVISIBLE);
        }
    }

    protected void onRenderStart() { }

    /**
     * While exiting, the pan is pinned to the base offset and nothing is queued. Otherwise one
     * shared runnable is queued on the GL thread, and it reads zoom and pan when it runs.
     */
    public void requestRender() {
        if (isDrawing) {
            panX = 0.0F;
            panY = renderer.getBaseOffsetY();
            return;
        }

        if (renderRunnable == null) {
            renderRunnable = new Runnable() {
                @Override
                public void run() {
                    PixelTransform transform = new PixelTransform();
                    transform.setScale(zoomScale);
                    transform.setOffsetX(panX);
                    transform.setOffsetY(panY);

                    if (mSurfaceView != null && renderer != null) {
                        renderer.setZoom(transform.getScale());
                        renderer.setOffset(transform.getOffsetX(), transform.getOffsetY());

                        // Buffers are drained in a fixed order each frame: stroke events, then
                        // colour points, then touched cells, before the surface is asked to
                        // redraw.
                        for (PixelEvent event : overlayCache.drain()) {
                            renderer.setStrokeData(event);
                        }
                        for (PendingBuffer.ColorPoint colorPoint : overlayCache.drainColorPoints()) {
                            renderer.applyPointOffset(colorPoint.getPoint(), colorPoint.getColor());
                        }
                        for (PendingBuffer.PointColor pointColor : overlayCache.drainPointColors()) {
                            renderer.onCellTouched(pointColor);
                        }

                        mSurfaceView.requestRender();
                    }

                }
            };
        }

        if (mSurfaceView != null) {
            mSurfaceView.queueEvent(renderRunnable);
        }

    }

    /**
     * Configures GLES 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil, keeping the context
     * across pauses. GLSurfaceView requires these calls before setRenderer and setRenderMode after
     * it; if it throws IllegalStateException, the remaining steps are skipped and only the trace
     * is printed.
     */
    private void initSurfaceView() {
        try {
            mSurfaceView.requestFocus();
            mSurfaceView.setEGLContextClientVersion(2);
            mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mSurfaceView.setPreserveEGLContextOnPause(true);
            mSurfaceView.setFocusableInTouchMode(true);

            Point point = DisplayUtils.getRealScreenSize();
            mSurfaceView.setSurfaceSize(point.x, point.y);
            renderer = new PixelGridRenderer(getContext());
            mSurfaceView.setRenderer(renderer);
            mSurfaceView.setRenderMode(getRenderMode());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected abstract int getRenderMode();

    /**
     * Binds history to the same image and paint events that the renderer uses, so saved bitmaps
     * match the screen.
     */
    private void bindPixelHistory() {
        this.pixelHistory.attachPixelMap(pixelData);
        this.pixelHistory.bindEvents(pixel2dViewModel.paintEvents);
    }

    private void setupNavigation() {
        // Uses the same 14-colour threshold as the two-row palette to pick the preview span width.
        int spanWidth = pixelData.getColorCount() >= 14 ? 123 : 76;

        this.navigationView.setup(pixelData, spanWidth, this.mPixelZoomPanLayout, displayScale);
    }

    /**
     * Interactive screens report state 1 for timed missions and 0 otherwise, set the timer mode,
     * load the saved drawing and select the mission.
     */
    private void logMissionStart() {
        if (isInteractive) {
            if (isMissionMode && missionTimeLimit > 0L) {
                this.scrollListener.onScroll(1);
            } else {
                this.scrollListener.onScroll(0);
            }
            pixel2dViewModel.setElapseTimeMode(missionType);
            pixel2dViewModel.loadDrawing(drawingItemData, itemId, pixelData);

            if (missionId != -1 && isMissionMode) {
                achievementCollector.getMissionTracker().selectMission(missionId);
            }
        }
    }

    protected abstract int getLayoutId();

    /**
     * Every session emission requests a render, which is how hold() calls end up drawing frames.
     */
    private void onZoomReset(Unit unit) {
        requestRender();
    }

    /**
     * postInvalidate can be called from any thread, since the refresh comes from session ticks.
     */
    public void onNavigationRefresh(Unit unit) {
        if (navigationView != null) {
            navigationView.postInvalidate();
        }
    }

    /**
     * Runs on the UI thread. While a tool is running, only the layout's palette colour moves to
     * the next colour; otherwise a held press keeps long-press painting going and the next colour
     * is applied fully.
     */
    @Override
    public void onCellCompleted(IntValueHolder completed, IntValueHolder next) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolView.isRunning()) {
                    if (mPixelZoomPanLayout != null) {
                        mPixelZoomPanLayout.setColorFromPalette(next);
                    }
                    return;
                }
                if (isPressed) {
                    paintController.setLongPressing(true);
                }
                applyColor(next);
            }
        });
    }

    /**
     * Palette-click path; if the layout refuses the fill, nothing changes.
     */
    public void selectColor(IntValueHolder model) {
        if (!mPixelZoomPanLayout.applyColorFill(model.getValue())) {
            return;
        }
        if (mPixelZoomPanLayout != null) {
            mPixelZoomPanLayout.setColorFromPalette(model);
        }
        if (renderer != null) {
            renderer.applyModel(model);
            requestRender();
        }
        // Unlike applyColor, this uses bindPages on the palette, not showPages. The previous
        // colour is passed before currentColor is replaced.
        paletteController.bindPages(model, currentColor);
        onColorSelected(model);
        currentColor = model;
        if (toolView.isRunning()) {
            resetToolSelection();
        } else if (toolView.isColorFinderActive()) {
            toolView.setCurrentColor(model.getValue());
            touchCallback.onColorRelease();
        }
        toolView.setCurrentColor(model.getValue());
    }

    /**
     * Final so that every subclass marks state 1 and runs onPaintCompleted before the UI reacts.
     */
    @Override
    public final void onComplete() {
        renderState = 1;
        onPaintCompleted();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollListener.onScroll(5);
                mPixelZoomPanLayout.setTouchable(false);
                // When zoomed in past 1.1, the item is recorded as complete and the view animates
                // back out. Otherwise the screen enters replay mode on the first palette colour
                // with the timer stopped.
                if (zoomScale > 1.1F) {
                    Optional.ofNullable(pixel2dViewModel).ifPresent(model -> {
                        pixel2dViewModel.stopElapseClock(false);
                        interactionListener.onSaveComplete();
                        model.onItemComplete(itemId);
                    });
                    // The subclass animator listener receives the end of the zoom-out.
                    animationEndListener.onAnimationEnd(createAnimatorListener());
                } else {
                    isReplayMode = true;
                    pixel2dViewModel.stopElapseClock(true);
                    IntValueHolder firstColor = new IntValueHolder(pixelData.getColorAt(1));
                    paletteRecyclerView.scrollToPosition(0);
                    paletteTopRecyclerView.scrollToPosition(0);
                    applyColor(firstColor);
                }
            }
        });
    }

    /**
     * Publishes the replay flag, which wakes mission checks and the purchase check waiting on
     * readyRelay.
     */
    @Override
    public void onGridApplied() {
        if (isReplayMode) {
            renderState = 1;
            readyRelay.accept(true);
        } else {
            renderState = 0;
            readyRelay.accept(false);
        }
    }

    @Override
    public void onScaleChanged(float scale, float focus) {
        this.zoomScale = scale;
        zoomChangeListener.onZoomChanged(this.zoomScale);
        // Scale changes request frames only outside the zoom-out animation and exit.
        if (!isAnimating && !isDrawing) {
            pixel2dViewModel.pixelSession.hold(16L);
        }
    }

    @Override
    public void onTouchEventDispatched(MotionEvent event) {
        // Masking with 0xff gives the masked action, so pointer down and up fall to default.
        switch (event.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                paintController.setLongPressing(false);
                if (pendingZoomFinish) {
                    isAnimating = false;
                }
                hasScrolled = false;
                break;
            case MotionEvent.ACTION_UP:
                // A plain tap after any zoom, while the purchase prompt is shown, opens the popup
                // and returns early, skipping the release handling and renderer.updateTouchPoint
                // below.
                if (isInduceShown() && hasZoomed && !hasScrolled) {
                    PixelActivity activity = (PixelActivity) getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        purchaseInduceHandler.showPopup(getActivity());
                    }
                    return;
                }
                // Release runs before isPressed is cleared, so a long-press lift still schedules
                // the render-mode revert.
                longPressListener.onLongPressRelease();
                interactionListener.onSaveTick();
                isDragPainting = false;
                drawCount = 0;
                pixel2dViewModel.pixelSession.hold(16L);
                isPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPressed) {
                    pixel2dViewModel.pixelSession.hold(16L);
                }
                break;
            default:
                break;
        }
        // The renderer sees every touch except the early return for the popup.
        renderer.updateTouchPoint(event);
    }

    /**
     * Ignored during the zoom-out animation; otherwise it starts held painting and drag counting.
     */
    @Override
    public void onLongPressed(MotionEvent event) {
        if (isAnimating) {
            return;
        }
        isPressed = true;
        longPressListener.onLongPressHold();
        isDragPainting = true;
    }

    /**
     * Converts the layout's scroll into renderer offsets. With scaled size 2000x3000, view size
     * 1000x1500 and scroll (250, 1000): x gives 500 - 1000 = -500, so panX = 0.25; y gives 2000 -
     * 1500 = 500, so panY = 0.167. A centred scroll gives 0 on both axes.
     */
    @Override
    public void onScrolled(int x, int y) {
        if (mPixelZoomPanLayout == null) {
            return;
        }
        if (!isAnimating && !isDrawing) {
            hasScrolled = true;
            float scaledHeight = mPixelZoomPanLayout.getScaledHeight();
            float scaledWidth = mPixelZoomPanLayout.getScaledWidth();
            int offsetY = (int) (y * 2 - (scaledHeight - mPixelZoomPanLayout.getHeight()));
            panX = (0.0F - (int) (x * 2 - (scaledWidth - mPixelZoomPanLayout.getWidth()))) / scaledWidth;
            // The Y offset is negated and then negated back, so panY keeps the sign of offsetY
            // while panX takes the opposite sign.
            panY = (0.0F - offsetY) / scaledHeight;
            panY = -panY;
            panX = panX * 1.0F / displayScale;
            panY = panY * 1.0F / displayScale;
            pixel2dViewModel.pixelSession.hold(16L);
        }
    }

    /**
     * Starts the zoom-out: it blocks gestures, returns a navigation zoom to 1, resumes the
     * renderer on the GL thread and animates from the renderer's current values toward (0, base
     * offset, scale 1).
     */
    protected AnimationEndListener createAnimationEndListener() {
        return new AnimationEndListener() {
            @Override
            public void onAnimationEnd(AnimatorListenerAdapter listener) {
                isAnimating = true;
                pendingZoomFinish = false;

                if (isZoomedIn) {
                    mPixelZoomPanLayout.zoomTo(1.0F);
                }
                mSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.resume();
                    }
                });

                longPressListener.onLongPressCancel();

                zoomState.setScaleAndOffset(
                        renderer.getOffsetX(),
                        renderer.getOffsetY(),
                        renderer.getScale()
                );
                zoomState.setTargetScaleAndOffset(
                        0.0F,
                        renderer.getBaseOffsetY(),
                        1.0F
                );
                zoomState.animate(listener, animatorUpdateListener);
            }
        };
    }

    /**
     * Shows the bottom divider above scale 1.2 unless the purchase prompt claims it, and, while
     * navigation zoom is on, shows the preview above maxZoom; with maxZoom 1.3, scale 1.5 shows it
     * and 1.2 hides it.
     */
    protected ZoomChangeListener createZoomChangeListener() {
        return new ZoomChangeListener() {
            @Override
            public void onZoomChanged(float scale) {
                if (bottomDivider != null && !tryPurchase(scale > 1.2F)) {
                    if (scale > 1.2F) {
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        bottomDivider.setVisibility(View.INVISIBLE);
                    }
                }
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

    /**
     * Releases only when a tool is selected. When zoomed and the last tool result is not usable,
     * it returns and keeps the tool; otherwise it zooms out and drops the tool.
     */
    protected ColorListener createColorListener() {
        return new ColorListener() {
            @Override
            public void onColorRelease() {
                if (!paintController.advantage.isNoneSelected()) {
                    if (mPixelZoomPanLayout.isZoomed()) {
                        if (!paintController.advantage.isToolUsable(paintController.advantage.getLastResult())) {
                            return;
                        }
                        mPixelZoomPanLayout.zoomOut();
                    }
                    toolView.selectTool(0);
                }
            }

            @Override
            public void onColorIndex(int index) {
                if (paintController != null) {
                    paintController.recordColor(index);
                }
            }
        };
    }

    /**
     * Tap-down handling for a painted cell: optional short vibration, timer restart, a colour
     * point on every tenth drag tap (10, 20, ...), a 1500 ms session hold and a pixel count for
     * achievements.
     */
    protected TapListener createTapListener() {
        return new TapListener() {
            @Override
            public void onTapDown(int x, int y) {
                if (vibrateOnTouch) {
                    vibrator.vibrate(50L);
                }
                if (isMissionHidden) {
                    toggleMissionCount();
                }
                pixel2dViewModel.startElapse();
                // Only drag painting with an idle tool bar counts toward drawCount.
                if (isDragPainting && toolView != null && toolView.isIdle()) {
                    drawCount++;
                    if (drawCount != 0 && drawCount % 10 == 0) {
                        overlayCache.addColorPoint(drawCount, new Point(x, y));
                    }
                }
                pixel2dViewModel.pixelSession.hold(1500L);
                hasDrawn = true;
                achievementCollector.incrementPixelCount();
                renderStateListener.onRenderPause();
            }

            // Tap-up handling, driven by the completions stream: it counts a miss, plays the
            // wrong-pixel sound and, for miss-count missions other than types 3 and 4, reports
            // scroll state 3.
            @Override
            public void onTapUp() {
                if (vibrateOnUp) {
                    vibrator.vibrate(100L);
                }
                if (isMissionHidden) {
                    toggleMissionCount();
                }
                pixel2dViewModel.increaseMissCount();
                pixel2dViewModel.startElapse();
                drawCount = 0;
                if (missionKind == 2 && missionType != 3 && missionType != 4) {
                    scrollListener.onScroll(3);
                }
                hasDrawn = true;
                if (isReplayMode) {
                    isReplayMode = false;
                }
                renderStateListener.onRenderPause();
                PicassoApplication.getInstance().playWrongPixelSound();
            }
        };
    }

    protected abstract void setupToolbar();

    protected void onPaintCompleted() {}

    protected abstract AnimatorListenerAdapter createAnimatorListener();

    /**
     * Needs an attached activity; getActivity() is dereferenced directly.
     */
    protected void finishActivity() {
        getActivity().finish();
    }

    protected abstract void onCompleteState();

    protected abstract void onReplayState();

    /**
     * Default with no bitmap and no item binding; subclasses override it to feed applyBitmap and
     * the item LiveData.
     */
    protected BitmapListener createBitmapListener() {
        return new BitmapListener() {

            @Override
            public Bitmap getBitmap() {
                return null;
            }

            @Override
            public void bindItem(PixelDrawingItem drawingItem) {

            }
        };
    }

    /**
     * State 0 resets the layout, 3 is completion and 2 the completion animation; other values,
     * such as 1, are ignored.
     */
    protected void onRenderStateChanged(int state) {
        switch (state) {
            case 0:
                Log.d("renderState", "None");
                mPixelZoomPanLayout.setRenderState(0);
                break;
            // Completion swaps music for reset controls, stops playback and runs the subclass
            // hook.
            case 3:
                Log.d("renderState", "Complete");
                showResetControls();
                musicPlayViewModel.setInBackground(true);
                musicPlayViewModel.stopPlaybackAsync();
                onCompleteState();
                break;
            // The animation state also forces a save and records the drag count before the same
            // control swap.
            case 2:
                Log.d("renderState", "Complete_Animation");
                saveListener.saveDrawingForced();

                if (drawCount > 0) {
                    achievementCollector.updateOneTouchCount(drawCount);
                }
                showResetControls();
                musicPlayViewModel.setInBackground(true);
                musicPlayViewModel.stopPlaybackAsync();

                onReplayState();

                break;
            default:
                break;
        }
    }

    protected void showResetControls() {
        musicBtnTouchArea.setVisibility(View.INVISIBLE);
        musicBtn.setVisibility(View.INVISIBLE);

        resetBtnTouchArea.setVisibility(View.VISIBLE);
        resetBtn.setVisibility(View.VISIBLE);
    }

    protected void hideResetControls() {
        musicBtnTouchArea.setVisibility(View.VISIBLE);
        musicBtn.setVisibility(View.VISIBLE);

        resetBtnTouchArea.setVisibility(View.INVISIBLE);
        resetBtn.setVisibility(View.INVISIBLE);
    }

    protected void resetColor() {
        IntValueHolder color = new IntValueHolder(pixelData.getColorAt(1));

        paletteController.resetPanels();
        applyColor(color);
    }

    /**
     * The painter is reset and then saves its state, so the cleared grid is what gets stored;
     * overlays, renderer and preview are redrawn to match.
     */
    protected void clearPainting() {
        paintController.reset();
        paintController.saveState();
        pixelHistory.renderOverlays();
        renderer.resetState();
        navigationView.invalidate();
    }

    protected void startZoomAnimation() {
        hasZoomedOut = true;
        // At zoom 1 or below, the renderer is snapped directly on the calling thread rather than
        // through queueEvent.
        if (zoomScale <= 1.0F) {
            panX = 0.0F;
            panY = renderer.getBaseOffsetY();
            renderer.setOffset(panX, panY);
            renderer.setZoom(zoomScale);
        } else {
            zoomResetStarted = true;
            animationEndListener.onAnimationEnd(createAnimatorListener());
            // Set once the zoom-out has started (its start clears it), so this one ends in state 0.
            pendingZoomFinish = true;
        }
    }

    /**
     * An open pixel replay pops two back-stack entries and a pixelation replay pops one; both
     * checks can apply in one call.
     */
    protected void popReplayFragments() {
        if (getActivity().getSupportFragmentManager()
                .findFragmentByTag(PixelReplayFragment.replayFragmentTag) != null) {
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().popBackStack();
        }
        if (getActivity().getSupportFragmentManager()
                .findFragmentByTag(PixelationReplayFragment.fragmentTag) != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * A toggle to visible also registers a single tick observer tied to this fragment, so the
     * preview redraws on each session tick.
     */
    protected NavigationListener createNavListener() {
        return new NavigationListener() {
            @Override
            public void onNavVisible(Boolean isVisible) {
                // The combo flag switches the renderer's filter.
                renderer.setFilterEnabled(isVisible.booleanValue());
            }

            @Override
            public void onNavToggle(Boolean isVisible) {
                isZoomedIn = isVisible;

                if (!isZoomedIn) {
                    navigationView.setVisibility(View.INVISIBLE);
                } else {
                    navigationView.setVisibility(View.VISIBLE);
                    pixel2dViewModel.pixelSession.getLiveData().observe(PixelFragment.this,
                            navigationRefreshObserver);
                }
            }
        };
    }

    /**
     * Default ignores states; the codes used in this class are 0, 1 and 3 to 6.
     */
    protected ScrollListener createVisibilityListener() {
        return new ScrollListener() {
            @Override
            public void onScroll(int state) {

            }
        };
    }

    /**
     * Same as the default colour listener except that it zooms out without checking whether the
     * last tool result is usable.
     */
    protected ColorListener createSubscriberColorListener() {
        return new ColorListener() {
            @Override
            public void onColorRelease() {
                if (!paintController.advantage.isNoneSelected()) {
                    if (mPixelZoomPanLayout.isZoomed()) {
                        mPixelZoomPanLayout.zoomOut();
                    }
                    toolView.selectTool(0);
                }
            }

            @Override
            public void onColorIndex(int index) {
                if (paintController != null) {
                    paintController.recordColor(index);
                }
            }
        };
    }

    /**
     * Exit flow: posts the pending item on the bus after 100 ms and clears it, runs the
     * interstitial check, cancels session holds, freezes rendering and finishes the activity
     * unless onSave is set.
     */
    protected ActionListener createActionListener() {
        return new ActionListener() {
            @Override
            public void onExitAction(boolean onSave) {

                if (pixel2dViewModel.getItemLiveData()
                        .getValue() != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusHolder.getInstance()
                                    .post(pixel2dViewModel.getItemLiveData()
                                            .getValue());
                            pixel2dViewModel.getItemLiveData()
                                    .setValue(null);
                        }
                    }, 100L);
                }

                // Runs before the null checks, so the interstitial decision happens even when the
                // views are already gone.
                purchaseListener.onPurchaseDialog();
                pixel2dViewModel.pixelSession.cancel();

                if (mPixelZoomPanLayout == null
                        || mSurfaceView == null
                        || renderer == null) {
                    return;
                }
                // From here, requestRender, scrolls and scale changes stop moving the view.
                isDrawing = true;
                mPixelZoomPanLayout.stopScrolling();
                mPixelZoomPanLayout.cancelLongPress();
                zoomState.cancelAnimation();
                int delay = 10;

                // Leaving continuous mode cancels pending mode reverts and gives the GL thread 50
                // ms instead of 10 ms before the frozen frame is drawn.
                if (mSurfaceView.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    mSurfaceView.removeCallbacks(resetRenderModeRunnable);
                    mSurfaceView.removeCallbacks(secondaryRunnable);
                    mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    delay = 50;
                }

                mSurfaceView.removeCallbacks(renderRunnable);
                mSurfaceView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (renderer != null) {
                            renderer.setFrozen(true);
                        }
                        if (mSurfaceView != null) {
                            mSurfaceView.requestRender();
                        }
                        if (!onSave) {
                            finishActivity();
                        }
                    }
                }, delay);

                // The coupon check runs right after the freeze is scheduled, before it executes; a
                // Separator on the bus signals it.
                if (pixel2dViewModel.shouldShowCoupon(isNewItem, itemId, onSave, showSaveToastForced, mPixelZoomPanLayout, pixelData, isTrialItem)) {
                    BusHolder.getInstance().post(new Separator());
                }
            }

            // Reset order matters: colour and palette first, then the view model, the grid, zoom
            // and replay fragments, and finally state, touch, music and controls are restored.
            @Override
            public void onResetAction() {
                renderState = 0;
                // Counts on the counter being hidden at completion, so this call shows it again
                // and restarts the timer.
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

                if (!(PixelFragment.this instanceof TutorialPixelFragment)) {
                    boolean isValidSubscribe = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                    musicPlayViewModel.selectTrack(isValidSubscribe, itemId, isNewItem);
                }

                hideResetControls();
            }
        };
    }

    protected ToolbarListener createToolbarListener() {
        return new ToolbarListener() {
            @Override
            public void onToolbarShow() {
                textBtn.setVisibility(View.GONE);
                // Toggles unless painting is finished (no cells remaining and some completed); on
                // first setup this hides the mission counter, which is visible by default.
                if (!(paintController.getRemainingCount() == 0) || !(paintController.getCompletedCount() > 0)) {
                    toggleMissionCount();
                }
                boolean isValidSubscribe = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                // Trial-only items hide the palette for non-subscribers.
                if (isTrialOnly() && !isValidSubscribe && colorBottomController != null) {
                    colorBottomController.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPanelSetup(Context context, ProgressListener listener, ItemClickCallback<IntValueHolder> callback) {
                paletteController.initPanels(paletteTopRecyclerView, paletteRecyclerView, null, null, listener,
                        colorBottomController, null);
                // With 14 or more colours, the palette uses two rows with separate adapters and
                // snap offsets: half of 17.5 dp for the bottom row and minus 17.5 dp for the top.
                if (pixelData.getColorCount() >= 14) {
                    BaseColorAdapter bottomAdapter = new ColorListAdapter(callback);
                    bottomAdapter.setPixelData(pixelData);
                    paletteRecyclerView.setPixelAdapter(bottomAdapter);
                    paletteRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteRecyclerView.addItemDecoration(new CenteredItemDecoration());
                    paletteTopRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteTopRecyclerView.addItemDecoration(new SpacedItemDecoration());
                    BaseColorAdapter topAdapter = new PixelPageListAdapter(callback);
                    topAdapter.setPixelData(pixelData);
                    paletteTopRecyclerView.setPixelAdapter(topAdapter);
                    bottomSnapHelper.setOffset(DisplayUtils.dipToPx(17.5F) / 2.0F);
                    bottomSnapHelper.attachToRecyclerView(paletteRecyclerView);
                    topSnapHelper.setOffset(-DisplayUtils.dipToPx(17.5F));
                    topSnapHelper.attachToRecyclerView(paletteTopRecyclerView);
                } else {
                    // Fewer colours use a single row, and the top row gets an adapter that reports
                    // no items, so its view holders are never created.
                    BaseColorAdapter adapter = new BaseColorAdapter(callback);
                    adapter.setPixelData(pixelData);
                    paletteRecyclerView.setPixelAdapter(adapter);
                    paletteRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteRecyclerView.addItemDecoration(new ItemSpacingDecoration());
                    bottomSnapHelper.setOffset(-DisplayUtils.dipToPx(17.5F));
                    bottomSnapHelper.attachToRecyclerView(paletteRecyclerView);
                    paletteTopRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    paletteTopRecyclerView.setAdapter(new RecyclerView.Adapter() {
                        @Override
                        public int getItemCount() {
                            return 0;
                        }

                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            return null;
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
                    });
                }
            }

            // Attaches the back and reset listeners built in initTouchListeners; they are null if
            // this runs earlier.
            @Override
            public void onSetupDone() {
                resetBtn.setVisibility(View.VISIBLE);
                Log.d("resetClickSetting", "setting Completed");
                resetBtnTouchArea.setOnTouchListener(resetTouchListener);
                backBtnTouchArea.setOnTouchListener(backTouchListener);
            }

            @Override
            public void onToolbarHide() {}
        };
    }

    /**
     * Saves run on the main thread. The bitmap is written only after painting, or after a zoom-out
     * even with nothing painted. The forced variant also stores the history and passes true to
     * createDrawingItemAsync.
     */
    protected SaveListener createSaveListener() {
        return new SaveListener() {
            @Override
            public void saveDrawing() {
                PicassoApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPixelZoomPanLayout != null && mPixelZoomPanLayout.getColorAdder() != null) {
                            if (paintController.getCompletedCount() > 0 || hasZoomedOut) {
                                Bitmap temp = pixelHistory.getFrameBitmap();
                                pixel2dViewModel.saveBitmapsAsync(pixelHistory.getCompositeBitmap(), temp, itemId, loadFlags);
                            }
                            pixel2dViewModel.createDrawingItemAsync(paintController, Boolean.valueOf(false));
                        }
                    }
                });
            }

            @Override
            public void saveDrawingForced() {
                PicassoApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPixelZoomPanLayout != null && mPixelZoomPanLayout.getColorAdder() != null) {
                            if (paintController.getCompletedCount() > 0 || hasZoomedOut) {
                                Bitmap temp = pixelHistory.getFrameBitmap();
                                pixel2dViewModel.saveBitmapsAsync(pixelHistory.getCompositeBitmap(), temp, itemId, loadFlags);
                                pixel2dViewModel.saveThumbnail(itemId, loadFlags, paintController.getProgress());
                            }
                            pixel2dViewModel.createDrawingItemAsync(paintController, Boolean.valueOf(true));
                        }
                    }
                });
            }
        };
    }

    /**
     * The save tick records drag-tap counts; completion reports misses, completed cells, elapsed
     * time and whether the item id contains "import", with -1 as the final argument.
     */
    protected InteractionListener createInteractionListener() {
        return new InteractionListener() {
            @Override
            public void onSaveTick() {
                if (drawCount > 0) {
                    achievementCollector.updateOneTouchCount(drawCount);
                }
            }

            @Override
            public void onSaveComplete() {
                achievementCollector.onItemCompleted(pixel2dViewModel.getMissCount(),
                        mPixelZoomPanLayout.getColorAdder().getCompletedCount(),
                        pixel2dViewModel.getPixelElapse()
                                .getElapsedMillis(),
                        itemId.contains("import"),
                        itemId,
                        -1);
            }
        };
    }

    /**
     * Keyboardless colour switch used by progress, replay and reset: the layout, renderer and
     * palette pages move to the new colour before currentColor is replaced. A running tool is
     * dropped, and an active colour finder is released.
     */
    protected void applyColor(IntValueHolder model) {
        if (mPixelZoomPanLayout != null) {
            mPixelZoomPanLayout.setColorFromPalette(model);
        }
        if (renderer != null) {
            renderer.applyModel(model);
            requestRender();
        }
        paletteController.showPages(model, currentColor);
        onColorSelected(model);
        currentColor = model;
        if (toolView.isRunning()) {
            resetToolSelection();
        } else if (toolView.isColorFinderActive()) {
            toolView.setCurrentColor(model.getValue());
            touchCallback.onColorRelease();
        }
        toolView.setCurrentColor(model.getValue());
    }

    /**
     * Shows colour 0 in the renderer, palette and tool bar without changing currentColor, so
     * resetCurrentColor can restore the real colour.
     */
    private void applyEmptyColor() {
        if (renderer != null) {
            renderer.applyModel(emptyColor);
            requestRender();
        }
        paletteController.bindPages(emptyColor, currentColor);
        toolView.setCurrentColor(emptyColor.getValue());
    }

    /**
     * Re-applies whichever colour the zoom layout currently holds.
     */
    private void resetCurrentColor() {
        IntValueHolder model = new IntValueHolder(mPixelZoomPanLayout.getCurrentColor());

        applyColor(model);
    }

    private void resetToolSelection() {
        toolView.selectTool(0);
    }

    /**
     * Purchase timing for non-subscribers: online, and for plain items or started trials, it runs
     * a five-tick countdown unless a tool is running (dropped instead) or the tool dialog is open.
     * In every other case the ad countdown is skipped.
     */
    protected PurchaseListener createPurchaseListener() {
        return new PurchaseListener() {
            @Override
            public void onPurchaseResult(Boolean isEnable) {
                if (PicassoApplication.isNetworkConnected() ||
                        PicassoApplication.isWifiConnected()) {
                    boolean isValidSubscribe = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                    if (!isValidSubscribe && (!isSubscriptionItem || isTrialStarted)) {
                        if (toolView.isRunning()) {
                            toolView.selectTool(0);
                            return;
                        } else if (toolDialog != null && toolDialog.isShowing()) {
                            return;
                        }
                        // Emits 0 to 4 one second apart, starting immediately, so the shown time
                        // counts 4, 3, 2, 1, 0.
                        disposables.add(Observable.intervalRange(0L, 5L, 0L, 1000L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(l -> tickPurchaseTimer((Long) l)));
                    } else {
                        pixel2dViewModel.skipAdCountdown();
                    }
                } else {
                    pixel2dViewModel.skipAdCountdown();
                }
            }

            // While the tool dialog is open, the time is shown as 0 and no flow starts; at zero,
            // touch is disabled until runPurchaseFlow turns it back on.
            private void tickPurchaseTimer(Long l) {
                if (toolDialog != null && toolDialog.isShowing()) {
                    pixel2dViewModel.getTimeLiveData().postValue(0L);
                } else {
                    long remain = 4L - l;
                    pixel2dViewModel.getTimeLiveData().postValue(remain);
                    if (remain == 0L) {
                        mPixelZoomPanLayout.setTouchable(false);
                        runPurchaseFlow();
                    }
                }
            }

            // Plain items that have not shown an interstitial wait for readyRelay; a false value
            // with an expired timer starts the flow.
            @Override
            public void onPurchaseCheck() {
                boolean isValidSubscribe = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                if (isValidSubscribe ||
                        isAdvertisementItem || isSubscriptionItem ||
                        isInterstitialShown) {
                    return;
                }
                if (isInteractive) {
                    disposables.add(readyRelay.subscribe(isShow -> onPurchaseDismissed((Boolean) isShow)));
                }
            }

            private void onPurchaseDismissed(Boolean isDismiss) {
                if (!isDismiss && pixel2dViewModel.isElapseExpired()) {
                    runPurchaseFlow();
                }
            }

            // Called on exit; requireActivity throws when detached, and the activity must be a
            // PixelActivity for the cast to hold.
            @Override
            public void onPurchaseDialog() {
                boolean isValidSubscribe = (Boolean) PurchaseManager.getInstance().getAnyValid().getValue();
                boolean nextEnabled = (Boolean) Optional.ofNullable(requireActivity())
                        .map((com.annimon.stream.function.Function<FragmentActivity, PixelActivity>) fragmentActivity -> (PixelActivity) fragmentActivity)
                        .map((com.annimon.stream.function.Function<PixelActivity, Boolean>) pixelActivity -> pixelActivity.isReady())
                        .orElse(Boolean.valueOf(false));

                if (isValidSubscribe ||
                        isAdvertisementItem || isSubscriptionItem ||
                        isInterstitialShown || nextEnabled) {
                    return;
                }
                if (isInteractive) {
                    // A finished or replayed painting with no new taps does not trigger the
                    // interstitial.
                    if (renderState == 1 && !hasDrawn)
                        return;

                    if (pixel2dViewModel.isElapseExpired()) {
                        runPurchaseFlow();
                    }
                }
            }
        };
    }

    /**
     * Touch is re-enabled and the long press cancelled right after the interstitial is requested,
     * not when it closes.
     */
    protected void runPurchaseFlow() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adManager.showInterstitial(new SuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleShown((Boolean) result);
                    }

                    // The elapse start is reset and the interstitial marked as shown whatever
                    // Boolean the callback carries.
                    public void handleShown(Boolean isShown) {
                        pixel2dViewModel.resetElapseStart();
                        isInterstitialShown = true;
                    }
                });

                mPixelZoomPanLayout.setTouchable(true);
                mPixelZoomPanLayout.cancelLongPress();

            }
        });
    }

    /**
     * The fragment's own undo callback does nothing; editListener updates the palette page
     * instead.
     */
    @Override
    public void onCellUndone(IntValueHolder color) {}

    /**
     * Snapshot of scale and offsets taken inside the render runnable before they are passed to the
     * renderer.
     */
    class PixelTransform {
        float offsetX;
        float offsetY;
        float scale;

        public void setOffsetX(float offsetX) {
            this.offsetX = offsetX;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public float getScale() {
            return scale;
        }
    }

    /**
     * Optional for subclasses; onSubscribeChanged calls it when the user becomes a subscriber.
     */
    interface SubscriptionListener {
        void onSubscribed(boolean subscribed);
    }

    /**
     * Pause runs on each tap and resume on reset.
     */
    interface RenderStateListener {
        void onRenderPause();

        void onRenderResume();
    }

    /**
     * Start applies thresholds, hold begins held painting, release ends it on lift, and cancel
     * stops it during the zoom-out.
     */
    interface LongPressListener {
        void onLongPressStart();

        void onLongPressHold();

        void onLongPressRelease();

        void onLongPressCancel();
    }

    /**
     * Receives the subclass animator listener that ends the zoom-out animation.
     */
    interface AnimationEndListener {
        void onAnimationEnd(AnimatorListenerAdapter adapter);
    }

    /**
     * Receives the numeric screen states 0, 1 and 3 to 6 reported by this class.
     */
    interface ScrollListener {
        void onScroll(int state);
    }

    /**
     * Driven by the view model's cell-selection and completion streams.
     */
    interface TapListener {
        void onTapUp();

        void onTapDown(int x, int y);
    }

    interface NavigationListener {
        void onNavVisible(Boolean isVisible);

        void onNavToggle(Boolean isVisible);
    }

    /**
     * Release drops the active tool; the index is recorded by the painter.
     */
    interface ColorListener {
        void onColorRelease();

        void onColorIndex(int index);
    }

    interface ZoomChangeListener {
        void onZoomChanged(float scale);
    }

    /**
     * onSave true keeps the activity open after freezing rendering.
     */
    interface ActionListener {
        void onResetAction();

        void onExitAction(boolean onSave);
    }

    /**
     * Setup order in onViewCreated: onSetupDone, then onPanelSetup, then onToolbarShow, then
     * onToolbarHide from setupToolView.
     */
    interface ToolbarListener {
        void onToolbarShow();

        void onPanelSetup(Context context, ProgressListener listener, ItemClickCallback<IntValueHolder> callback);

        void onToolbarHide();

        void onSetupDone();
    }

    interface BitmapListener {
        Bitmap getBitmap();

        void bindItem(PixelDrawingItem drawingItem);
    }

    /**
     * Both variants save on the main thread; only the forced one also writes the thumbnail.
     */
    interface SaveListener {
        void saveDrawing();

        void saveDrawingForced();
    }

    interface InteractionListener {
        void onSaveTick();

        void onSaveComplete();
    }

    /**
     * Check runs once the view model is observed, result on bonus or reward changes, and dialog on
     * exit.
     */
    interface PurchaseListener {
        void onPurchaseCheck();

        void onPurchaseResult(Boolean isEnable);

        void onPurchaseDialog();
    }
}
