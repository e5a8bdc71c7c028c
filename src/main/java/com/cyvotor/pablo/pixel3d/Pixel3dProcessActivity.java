/*
 * Runs the 3D pixel-coloring screen on top of a Cocos GL activity, connecting a Pixel3dViewModel
 * and a Pixel3dReplayViewModel to native CocosColoring and CocosLifeCycle calls. The item and its
 * flags come from the launch intent or the saved bundle and go into the view models. LiveData and
 * Rx streams from the view models then become CocosColoring calls queued through runOnGLThread,
 * while a CocosCallback carries native events (box taps, scene added, captures, replay frames)
 * back into the view models. Native init waits for both the palette-ready LiveData and the
 * surfaceReadySubject relay. A placeholder image covers the GL view until the first frame after
 * the scene is added, when waitGlView(false, ...) removes it and the completion follow-ups run.
 */
package com.cyvotor.pablo.pixel3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.annimon.stream.function.Function;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ads.AdReadyCallback;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.animator.TooltipDialog;
import com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta;
import com.cyvotor.pablo.pixel3d.data.RecordFrameInfo;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;

import dagger.android.DispatchingAndroidInjector;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.playlist.pablo3d.AppActivity;
import me.playlist.pablo3d.CocosColoring;
import me.playlist.pablo3d.CocosLifeCycle;
import me.playlist.pablo3d.Pixel3dBridge;
import me.playlist.pablo3d.callback.CocosCallbackForwarder;
import me.playlist.pablo3d.data.ColorInfo;
import me.playlist.pablo3d.data.ColorMap;
import me.playlist.pablo3d.data.PaletteColor;

import org.cocos2dx.lib.BackgroundView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * As a RunnableDispatcher, accept receives the pending-data flag and post forwards runnables to
 * cocosService. The support fragment injector is exposed for Dagger fragment injection.
 */
public class Pixel3dProcessActivity extends AppActivity implements AdReadyCallback, RunnableDispatcher, dagger.android.support.HasSupportFragmentInjector {

    private static final String LOG_TAG = "Pixel3dProcessActivity";

    DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector;

    /**
     * Bridge controller behind every remote call here: it queues runnables for post, runs session
     * work for box taps, defers tooltip and foreground calls until connected, and is released in
     * onDestroy.
     */
    PixelBridgeController cocosService;

    Pixel3dViewModel viewModel;
    Pixel3dReplayViewModel replayViewModel;

    MusicPlayViewModel musicViewModel;

    public MusicPlayViewModel getMusicViewModel() {

        return musicViewModel;
    }

    private TooltipDialog pixelDialog;
    private AlertDialog alertDialog;
    private PixelDialog commonDialog;

    private String pixelId;
    private PixelItem pixelItem;
    private int fragmentContainerId;
    /**
     * Incremented by each retry tap in showErrorDialog; onNetworkError finishes the activity
     * instead of offering another retry once it exceeds 2.
     */
    private int retryCount;
    /**
     * Set in addViewToGlBlockLayout when the item was already completed; addRenderFragment reads
     * it once to show the replay fragment instead of the coloring fragment, then clears it.
     */
    private boolean needsReplay;
    /**
     * True when created from a saved bundle; waitGlView then skips the bridge foreground
     * notification.
     */
    private boolean wasRestored;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Integer.MIN_VALUE marks that no flags have been applied yet; the apply methods overwrite it
     * with the mask they set.
     */
    private int systemUiFlags = Integer.MIN_VALUE;
    private int bottomInset = 0;
    private PixelProgressDialog progressDialog;
    private CocosCallbackForwarder.CocosCallback cocosCallback;
    private PermissionResultListener permissionListener;
    private SystemUiListener uiVisibilityListener;
    private WindowFocusListener windowFocusListener;
    private long createTimeMillis = 0;
    /**
     * Read from the display settings in initFromBundle; gates the visibility listener, the
     * post-draw flag calls in waitGlView and the navigation-bar height subtraction.
     */
    private boolean virtualButtonsPresent = false;
    /**
     * Tracks whether the soft navigation bar is counted as shown; written only through
     * setGlBlockFlag and shared with other classes through getGlBlockFlag.
     */
    private AtomicBoolean glBlockFlag = new AtomicBoolean(false);
    /**
     * Device check fixed at construction; it selects the flag set in the pre- and post-draw
     * methods and keeps glBlockFlag from ever being set to true.
     */
    private final boolean navigationBarUnsupported = DeviceInfo.isGalaxyS8() || DeviceInfo.isGalaxyS8Plus();
    private final Handler mainHandler = new Handler();
    /**
     * Set by the onColorSceneAdded callback and consumed with compareAndSet in
     * onAfterDrawFrameInternal, so each scene-added event triggers the completion steps on exactly
     * one drawn frame.
     */
    private AtomicBoolean colorSceneAddedFlag = new AtomicBoolean(false);
    private AtomicBoolean userActionEnabled = new AtomicBoolean(true);
    /**
     * Null until the first pause with an added scene; holds the user-action state from that pause
     * so onResume can put it back.
     */
    private AtomicBoolean savedUserActionState = null;
    private AtomicBoolean backgroundVisibleFlag = new AtomicBoolean(false);
    /**
     * BehaviorRelay keeps the last value, so subscribers arriving after the surface was created
     * still get the ready signal at once.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<Unit> surfaceReadySubject = com.jakewharton.rxrelay2.BehaviorRelay.create();
    /**
     * Written through accept; while true, onPause does not count the exit as a completion that
     * shows an interstitial.
     */
    private boolean coloringDataPending = false;
    private View.OnSystemUiVisibilityChangeListener systemUiListener = new View.OnSystemUiVisibilityChangeListener() {

        @Override
        public void onSystemUiVisibilityChange(int visibility) {

            // Only devices with virtual buttons that are not excluded by the device check adjust
            // the bottom padding and forward visibility changes to the registered listener.
            if (virtualButtonsPresent && !navigationBarUnsupported) {
                updateNavigationBarPadding(visibility);
                if (uiVisibilityListener != null) {
                    uiVisibilityListener.onSystemUiVisibilityChanged(visibility);
                }
            }
        }
    };

    public int getBottomInset() {

        return bottomInset;
    }

    public boolean hasVirtualButtons() {

        return virtualButtonsPresent;
    }

    public AtomicBoolean getGlBlockFlag() {

        return glBlockFlag;
    }

    public AtomicBoolean getBackgroundVisibleFlag() {

        return backgroundVisibleFlag;
    }

    @Override
    public void accept(com.annimon.stream.function.Supplier<Boolean> ab1) {

        coloringDataPending = ab1.get().booleanValue();
    }

    private static void runOnController(Runnable runnable, PixelBridgeController controller) {

        controller.enqueue(runnable);
    }

    @Override
    public void post(Runnable runnable) {

        com.annimon.stream.Optional.ofNullable(cocosService).ifPresent(controller -> runOnController(runnable, controller));
    }

    /**
     * Must run before super.onCreate, so the item, view models and window flags are set before the
     * base activity's creation work begins.
     */
    private void initFromBundle(Bundle savedInstanceState) {

        createTimeMillis = System.currentTimeMillis();
        virtualButtonsPresent = DisplayUtils.hasNavigationBarSetting();
        // The listener is attached before the first flags are applied, so later visibility changes
        // reach updateNavigationBarPadding.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);
        applyPreDrawSystemUiFlags();
        setEnableVirtualButton(true);
        setWindowIsTranslucent(true);
        Log.d(LOG_TAG, "onCreateAfterCocos savedInstanceState " + savedInstanceState);
        boolean showTipDialog = false;
        boolean useVibrationOnError = false;
        long adLastWatchedTime = 0;
        // A fresh start reads the item and flags from intent extras; a restore reads the keys
        // written by onSaveInstanceState. Both paths require the item bundle to be present.
        if (savedInstanceState == null) {
            Bundle pixelItemBundle = getIntent().getBundleExtra("pixel_item_bundle");
            pixelItem = pixelItemBundle.getParcelable("pixeling-bundle");
            showTipDialog = getIntent().getBooleanExtra("show-tooltip", false);
            useVibrationOnError = getIntent().getBooleanExtra("use-vibration-on-error", false);
            adLastWatchedTime = getIntent().getLongExtra("ad-last-watched-time", 0);
        } else {
            wasRestored = true;
            Bundle pixelItemBundle = savedInstanceState.getBundle("saved-pixel-item-bundle");
            pixelItem = pixelItemBundle.getParcelable("pixeling-bundle");
            // onSaveInstanceState stores these flags on the outer bundle
            showTipDialog = savedInstanceState.getBoolean("saved-show-tooltip");
            useVibrationOnError = savedInstanceState.getBoolean("saved-vibration-on-error");
            adLastWatchedTime = savedInstanceState.getLong("saved-ad-last-watched-time");
        }
        // Both view models get the same PixelItem so coloring and replay work on one item.
        pixelId = pixelItem.getItemId();
        viewModel.loadItem(pixelItem, useVibrationOnError, showTipDialog);
        viewModel.setLastAdTime(adLastWatchedTime);
        replayViewModel.setPixelItem(pixelItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection comes first because initFromBundle uses viewModel and replayViewModel straight
        // away.
        dagger.android.AndroidInjection.inject(this);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right_300, 0);
    }

    @Override
    protected void onResume() {

        super.onResume();
        Log.d(LOG_TAG, "onResume: ");
        ViewGroup layout = (ViewGroup) findViewById(R.id.resizeLayout);
        if (layout != null) {
            layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        // Waits for the surface-ready relay (immediately if it already fired) and then restores
        // the user-action state saved by onPause; firstElement makes each resume restore at most
        // once.
        surfaceReadySubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).firstElement().subscribe(ab1 -> restoreUserActionState(ab1));
    }

    /**
     * Does nothing if no pause with an added scene has happened yet.
     */
    private void restoreUserActionState(Unit ab1) {

        if (savedUserActionState != null) {
            setUserActionEnabled(savedUserActionState.get());
        }
    }

    @Override
    protected void onPause() {

        Log.d(LOG_TAG, "onPause: ");
        // shouldSave is true only once paletteLive holds true, which onColorSceneAdded posts; a
        // missing LiveData or null value counts as false.
        boolean shouldSave = viewModel != null && com.annimon.stream.Optional.ofNullable(viewModel.getPaletteLive()).map((Function<MutableLiveData<Boolean>, Boolean>) LiveData::getValue).orElse(false);
        if (shouldSave) {
            if (savedUserActionState == null) {
                savedUserActionState = new AtomicBoolean(false);
            }
            // The current state is stored before input is disabled, so onResume can restore what
            // the user had, not the forced false.
            savedUserActionState.set(userActionEnabled.get());
            setUserActionEnabled(false);
            handleFlag(false);
            // The scene capture is queued on the GL thread; onCaptureSceneTexture later passes the
            // texture to the view model.
            captureSceneAsync();
        }
        super.onPause();
        // Cleanup that applies only when the activity is really closing, not when it merely goes
        // to the background.
        if (isFinishing()) {
            if (shouldSave) {
                viewModel.stopTimer();
            }
            overridePendingTransition(R.anim.slide_from_left_300, R.anim.slide_to_right_300);
            notifyBridgeForeground();
            if (viewModel != null) {
                // No completion save is requested while coloringDataPending is set through
                // accept.
                boolean completionTriggered = viewModel.canShowAdsFor(true) && !coloringDataPending;
                if (shouldSave) {
                    // Teardown is queued on the GL thread after the capture queued above, so the
                    // capture request is submitted before the scene is destroyed.
                    runOnGLThread(() -> resetScene(completionTriggered));
                } else {
                    if (completionTriggered) {
                        viewModel.showInterstitial(true);
                    }
                }
            }
        }
    }

    /**
     * Destroys the scene first, then releases the encoder and shows the interstitial when
     * requested, skipping both if the view model is gone.
     */
    private void resetScene(boolean completionTriggered) {

        destroyScene();
        com.annimon.stream.Optional.ofNullable(viewModel).ifPresent(pixel3dViewModel -> finishSceneSetup(completionTriggered, pixel3dViewModel));
    }

    private void finishSceneSetup(boolean completionTriggered, Pixel3dViewModel pixel3dViewModel) {

        pixel3dViewModel.releaseEncoder();
        if (completionTriggered) {
            viewModel.showInterstitial(true);
        }
    }

    @Override
    protected void onDestroy() {

        // Subscriptions are disposed before the callback and bridge are dropped and Cocos is
        // terminated, so no stream delivers into torn-down native state.
        super.onDestroy();
        Log.d(LOG_TAG, "Pixel3dProcessActivity, onDestroy: ");
        disposables.dispose();
        hideProgressDialog();
        clearCocosCallback();
        releaseCocosBridge();
        CocosLifeCycle.terminateCocos();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Only intents flagged with check-move-scheme that also carry a data URI are redirected.
        if (isMoveSchemeIntent(intent)) {
            redirectToMoveScheme(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Uses the same keys that initFromBundle reads on restore; nothing is saved when there is
        // no view model.
        if (viewModel != null) {
            PixelItem pixelItem = viewModel.getPixelItem();
            Bundle b = new Bundle();
            b.putParcelable("pixeling-bundle", pixelItem);
            outState.putBundle("saved-pixel-item-bundle", b);
            outState.putBoolean("saved-show-tooltip", viewModel.isAlternate());
            outState.putBoolean("saved-vibration-on-error", viewModel.isVibrateEnabled());
            outState.putLong("saved-ad-last-watched-time", viewModel.getLastAdTime());
        }
    }

    @Override
    protected void changeFrameLayoutParams(FrameLayout.LayoutParams layoutParams) {

        // Reserves BUTTON_SIZE below the GL frame, the same base value updateColorOffset starts
        // from.
        layoutParams.bottomMargin = Pixel3dConstants.BUTTON_SIZE;
    }

    @Override
    public dagger.android.AndroidInjector<Fragment> supportFragmentInjector() {

        return supportFragmentInjector;
    }

    private void applyPreDrawSystemUiFlags() {

        // Excluded devices get fullscreen with a hidden navigation bar before the first draw; the
        // others only lay out behind the bars so the navigation bar stays usable.
        Log.d(LOG_TAG, "setupSystemUiFlagPreDraw: isNotSupportNavigationBar " + navigationBarUnsupported);
        try {
            if (navigationBarUnsupported) {
                systemUiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            } else {
                systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            }
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "hideVirtualButton", e);
        }
    }

    public void applyPostDrawSystemUiFlags() {

        Log.d(LOG_TAG, "setupSystemUiFlagPostDraw: " + " " + navigationBarUnsupported);
        try {
            // Adds SYSTEM_UI_FLAG_FULLSCREEN for devices that are not excluded; excluded devices
            // keep the flags from applyPreDrawSystemUiFlags.
            if (!navigationBarUnsupported) {
                systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            }
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "hideVirtualButton", e);
        }
    }

    public boolean handleBackPressed() {

        // Returns true when a back-stack fragment was popped; otherwise runs the default back
        // handling and returns false.
        boolean consumed = popFragmentIfPresent();
        if (consumed) {
            return true;
        } else {
            onBackPressed();
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    private int getBackStackCount() {

        return getSupportFragmentManager().getBackStackEntryCount();
    }

    private boolean popFragmentIfPresent() {

        boolean consumed = false;
        if (getBackStackCount() > 0) {
            getSupportFragmentManager().popBackStack();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper sees every result first; the optional listener registered by a fragment sees
        // it afterwards.
        PermissionHelper.onRequestPermissionsResult(this, requestCode);
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setPermissionListener(PermissionResultListener listener) {

        permissionListener = listener;
    }

    public void setUiVisibilityListener(SystemUiListener listener) {

        uiVisibilityListener = listener;
    }

    public void setWindowFocusListener(WindowFocusListener listener) {

        windowFocusListener = listener;
    }

    @Override
    protected void addRenderFragment(Bundle savedInstanceState, int containerId) {

        Log.d(LOG_TAG, "Pixel3dProcessActivity, addRenderFragment: ");
        // The container id is stored for later fragment swaps, and subscriptions are set up before
        // any fragment is added.
        fragmentContainerId = containerId;
        subscribeToCocosStates(savedInstanceState);
        if (needsReplay) {
            showReplayFragment(false);
            needsReplay = false;
        } else {
            showColoringFragment();
        }
    }

    private static Integer replayFrameCountOf(Pixel3dViewModel pixel3dViewModel) {

        // The view model's completion ratio is what showReplayFragment passes as the fragment's
        // first argument.
        return pixel3dViewModel.getCompletionRatio();
    }

    public void showReplayFragment(boolean autoStart) {

        // Falls back to 0 when there is no view model. The replay fragment is added with a tag on
        // top of the container rather than replacing it.
        Pixel3dReplayFragment fragment = Pixel3dReplayFragment.newInstance(com.annimon.stream.Optional.ofNullable(viewModel).map((Function<Pixel3dViewModel, Integer>) pixel3dViewModel -> replayFrameCountOf(pixel3dViewModel)).orElse(0), autoStart);
        getSupportFragmentManager().beginTransaction().add(fragmentContainerId, fragment, "pixel3dReplayFragment").commit();
        // Emits a unit on the view model's relay after the replay fragment transaction is
        // committed.
        viewModel.getUnitBehavior().accept(Unit.INSTANCE);
    }

    public void showColoringFragment() {

        Pixel3dRenderFragment fragment = Pixel3dRenderFragment.newInstance();
        // Uses replace, so any fragment already in the container is removed.
        getSupportFragmentManager().beginTransaction().replace(fragmentContainerId, fragment).commit();
    }

    private void subscribeToCocosStates(Bundle savedInstanceState) {

        Log.d(LOG_TAG, "Pixel3dProcessActivity, onCreateAfterCocos: " + pixelItem.getItemId());
        createCocosCallback();
        observeLiveData();
        // Coloring is enabled only while the palette is ready and the enabled relay is true;
        // distinctUntilChanged stops repeated GL calls when either source re-emits the same
        // combined value.
        disposables.add(io.reactivex.Flowable.combineLatest(LiveDataReactiveStreams.toPublisher(this, viewModel.getPaletteReadyLive()), viewModel.getEnabledRelay().toFlowable(io.reactivex.BackpressureStrategy.LATEST), (b1, b2) -> b1 && b2).distinctUntilChanged().subscribe(startColoring -> setColoringEnabled(startColoring)));
        // Completion counts only when the scene has been added and the finished flag is set;
        // onColoringStateChanged is also reached directly from the finishedLive observer in
        // observeLiveData.
        disposables.add(io.reactivex.Flowable.combineLatest(LiveDataReactiveStreams.toPublisher(this, viewModel.getPaletteLive()), LiveDataReactiveStreams.toPublisher(this, viewModel.getFinishedLive()), (b1, b2) -> b1 && b2).distinctUntilChanged().subscribe(finished -> onColoringStateChanged(finished)));
        viewModel.getSelectedItemLive().observe(this, new Observer<Pixel3dPaletteItem>() {

            @Override
            public void onChanged(@Nullable Pixel3dPaletteItem item) {

                handleSelection(item);
            }

            private void applyColorId(Pixel3dPaletteItem item) {

                // A deselected item sends -1 so the native side clears the active color; a
                // selected one sends its palette index.
                CocosColoring.changeColorId(item.isSelected() ? item.getIndex() : -1);
            }

            public void handleSelection(Pixel3dPaletteItem item) {

                runOnGLThread(() -> applyColorId(item));
            }
        });
    }

    private void onColoringStateChanged(Boolean finished) {

        Log.d(LOG_TAG, "Pixel3dProcessActivity, onCreateAfterCocos: dataPrepare and colorFinished " + finished);
        // Finishing runs on the GL thread, while input is disabled when finished and enabled
        // otherwise.
        if (finished) {
            runOnGLThread(() -> finishColoringOnGl());
        }
        setUserActionEnabled(!finished);
    }

    private static void finishColoringOnGl() {

        CocosColoring.finishColoring();
    }

    @Override
    protected void onAfterSurfaceCreatedInternal() {

        Log.d(LOG_TAG, "Pixel3dProcessActivity onAfterSurfaceCreatedInternal: onCreateTime latency " + (System.currentTimeMillis() - createTimeMillis) + " ms");
        // Init is started before the relay fires, so its waiting branch completes as soon as the
        // accept below runs.
        initCocosWhenDataReady();
        surfaceReadySubject.accept(Unit.INSTANCE);
        viewModel.initEncoder();
    }

    private void initCocosWhenDataReady() {

        // If the palette is already ready, native init runs straight away on the calling thread.
        boolean cocosReady = com.annimon.stream.Optional.ofNullable(viewModel.getPaletteReadyLive()).map((Function<MutableLiveData<Boolean>, Boolean>) LiveData::getValue).orElse(false);
        if (cocosReady) {
            Log.d(LOG_TAG, "Pixel3dProcessActivity, onChanged: initCocosNative immediately");
            CocosLifeCycle.initCocosNative(false);
        } else {
            // Otherwise it waits for the first moment the palette-ready value is true and the
            // surface relay has fired, then queues a single init on the GL thread.
            io.reactivex.Flowable.combineLatest(LiveDataReactiveStreams.toPublisher(this, viewModel.getPaletteReadyLive()), surfaceReadySubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST), (b1, ab1) -> b1).filter(b -> b).firstElement().subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(b -> initCocosOnSubscribe(b));
        }
    }

    private void initCocosOnSubscribe(Boolean b) {

        runOnGLThread(() -> doInitCocosNative());
    }

    private static void doInitCocosNative() {

        Log.d(LOG_TAG, "Pixel3dProcessActivity, onChanged: initCocosNative");
        CocosLifeCycle.initCocosNative(false);
    }

    private void releaseCocosBridge() {

        cocosService.release();
    }

    private void loadColorMapAsync(List<Pair<Integer, Integer>> colorSequence) {

        // Building the color map calls prepare3dData, so it runs on a new thread, and the result
        // goes to setPaletteColors without switching back to the main thread.
        io.reactivex.Maybe.fromCallable(() -> colorSequence).observeOn(io.reactivex.schedulers.Schedulers.newThread()).map(cs -> buildColorInfoMap(cs)).subscribe(viewModel::setPaletteColors);
    }

    @Override
    protected void onAfterSurfaceChangedInternal() {

        super.onAfterSurfaceChangedInternal();
    }

    @Override
    protected void onAfterDrawFrameInternal() {

        super.onAfterDrawFrameInternal();
        // The compareAndSet resets the flag, so the block removal, the optional interstitial and
        // the dialog or close event run once per scene-added event.
        if (colorSceneAddedFlag.compareAndSet(true, false)) {
            runOnGLThread(() -> scheduleFinishColoring());
            if (viewModel.canShowAdsFor(false)) {
                runOnUiThread(() -> enterFinishedState());
            }
            // When the alternate flag is set, the tooltip dialog is shown and its dismissal posts
            // the close event; otherwise the close event is posted right away.
            if (viewModel.isAlternate()) {
                runOnUiThread(() -> showCompletionDialog());
            } else {
                runOnUiThread(() -> notifyColoringComplete());
            }
        }
        // Background visibility is applied after every frame from the shared flag.
        setBackgroundVisible(backgroundVisibleFlag.get());
    }

    private void scheduleFinishColoring() {

        runOnUiThread(() -> endGlWait());
    }

    private void endGlWait() {

        // Removes the placeholder with append-margin and thumbnail flags set; the wait=false
        // branch ignores both.
        waitGlView(false, true, true);
    }

    private void enterFinishedState() {

        viewModel.showInterstitial(true);
    }

    private void showCompletionDialog() {

        showPixelDialog(this);
    }

    private void notifyColoringComplete() {

        if (viewModel != null) {
            viewModel.getCloseEvent().postValue(true);
        }
    }

    private void createCocosCallback() {

        cocosCallback = new CocosCallbackForwarder.CocosCallback() {

            @Override
            public void onBoxSelected(int index, boolean answer) {

                // The pixel update is posted to the bridge session, while the right or wrong sound
                // plays at once on the callback thread.
                Log.d(LOG_TAG, "Pixel3dProcessActivity, onBoxSelected: " + index + " isAnswer " + answer);
                cocosService.getSession().post(() -> updateBoxResult(index, answer));
                if (answer) {
                    PicassoApplication.getInstance().playRightColorSound();
                } else {
                    PicassoApplication.getInstance().playWrongPixelSound();
                }
            }

            private void updateBoxResult(int index, boolean answer) {

                long start = System.currentTimeMillis();
                // Latency of the view model update is measured in milliseconds and logged.
                viewModel.colorPixel(index, answer);
                Log.d(LOG_TAG, "Pixel3dProcessActivity, onBoxSelected: update latency " + (System.currentTimeMillis() - start));
            }

            @Override
            public void onKeyBackPressed() {
                runOnUiThread(() -> handleBack());
            }

            private void handleBack() {

                handleBackPressed();
            }

            @Override
            public void onColorSceneAdded() {

                Log.d(LOG_TAG, "Pixel3dProcessActivity onColorSceneAdded: createToColorSceneAdded latency " + (System.currentTimeMillis() - createTimeMillis) + " ms");
                // Besides arming the draw-frame hook, posting true to paletteLive unlocks pause
                // saving, hint handling and the completion combine.
                colorSceneAddedFlag.set(true);
                if (viewModel != null) {
                    viewModel.getPaletteLive().postValue(true);
                }
            }

            @Override
            public void onColorRenderingFinished() {

                Log.d(LOG_TAG, "Pixel3dProcessActivity, onColorRenderingFinished: ");
                com.annimon.stream.Optional.ofNullable(viewModel).ifPresent(pixel3dViewModel -> finishIfComplete(pixel3dViewModel));
            }

            private void finishIfComplete(Pixel3dViewModel pixel3dViewModel) {

                // The item is finished, marked COMPLETE and disabled only when the view model
                // reports every box colored; otherwise the callback changes nothing.
                if (pixel3dViewModel.isColoringComplete()) {
                    pixel3dViewModel.finishItem();
                    pixel3dViewModel.changeRenderState(Pixel3dViewModel.RenderState.COMPLETE);
                    pixel3dViewModel.setEnabled(false);
                }
            }

            @Override
            public void didTryColoringInvalidStatus() {

                com.annimon.stream.Optional.ofNullable(viewModel).ifPresent(pixel3dViewModel -> postInvalidNotice(pixel3dViewModel));
            }

            private void postInvalidNotice(Pixel3dViewModel pixel3dViewModel) {

                pixel3dViewModel.getHintLive().postValue(true);
            }

            @Override
            public void onDismissHint() {

                if (viewModel != null) {
                    // Closing the hint resets the view model's find state with true.
                    viewModel.resetFindState(true);
                }
            }

            @Override
            public void onRecordVideoTexture(int texId, float width, float height, int frameIndex, float progress) {

                // Each recorded frame is handed to the replay view model as a texture id, its size
                // and frame index; the progress value is not used.
                replayViewModel.onFrameTick(new RecordFrameInfo(texId, width, height, frameIndex));
            }

            @Override
            public void onCaptureSceneTexture(int texId, float width, float height, float r) {

                Log.d(LOG_TAG, "Pixel3dProcessActivity, onCaptureSceneTexture: texId " + texId + " w " + width + " h " + height + " scale " + r);
                // The current background color from CocosColoring is attached to each captured
                // texture.
                viewModel.onCaptureScene(texId, width, height, r, CocosColoring.getBackgroundColor());
            }

            @Override
            public void onReplayFinished() {

                Log.d(LOG_TAG, "Pixel3dProcessActivity, onReplayFinished: ");
                // The end of a replay sets the play state to IS_PAUSED, which the play-state
                // observer does not act on.
                com.annimon.stream.Optional.ofNullable(replayViewModel).ifPresent(viewModel -> pauseReplayState(viewModel));
            }

            private void pauseReplayState(Pixel3dReplayViewModel replayViewModel) {

                replayViewModel.setPlayState(Pixel3dConstants.PlaybackAction.IS_PAUSED);
            }

            @Override
            public void onColorInfoInitialized(Map<Integer, PaletteColor> colorInfoMap) {
            }

            @Override
            public void needWriteColoringStateData() {
            }

            @Override
            public void onZoomed(float zoom) {

                com.annimon.stream.Optional.ofNullable(viewModel).ifPresent(pixel3dViewModel -> postZoom(zoom, pixel3dViewModel));
            }

            private void postZoom(float zoom, Pixel3dViewModel pixel3dViewModel) {

                pixel3dViewModel.getProgressLive().postValue(zoom);
            }
        };
        // Registering the callback connects every native event above to this activity;
        // clearCocosCallback undoes it.
        setCocosCallback(cocosCallback);
    }

    private void clearCocosCallback() {

        // The forwarder registration is removed before the field is cleared.
        removeCocosCallback();
        cocosCallback = null;
    }

    private void observeLiveData() {

        // Any change of the finished flag also goes straight to onColoringStateChanged without the
        // scene-added check.
        viewModel.getFinishedLive().observe(this, finished -> onColoringStateChanged(finished));
        viewModel.getResetLive().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean reset) {

                handleColoringReset(reset);
            }

            public void handleColoringReset(Boolean reset) {

                // Reset finishes the current coloring before resetting it, both on the GL thread.
                if (reset) {
                    runOnGLThread(() -> resetColoringOnGl());
                }
            }

            private void resetColoringOnGl() {

                CocosColoring.finishColoring();
                CocosColoring.resetColoring();
            }
        });
        viewModel.getResetDoneLive().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean reinit) {

                handleReinit(reinit);
            }

            public void handleReinit(Boolean reinit) {

                if (reinit) {
                    runOnGLThread(() -> initCocosOnGl());
                }
            }

            private void initCocosOnGl() {

                // Passing true here, unlike the false used for first init, re-runs native init
                // after a reset completes.
                CocosLifeCycle.initCocosNative(true);
            }
        });
        viewModel.getCaptureRequestLive().observe(this, needCapture -> captureOnFinish(needCapture));
        viewModel.getFlagLive().observe(this, hasFlag -> handleFlag(hasFlag));
        viewModel.getFindLive().observe(this, hintEnabled -> handleColorHintState(hintEnabled));
        // Each new color sequence is received on a computation thread and then turned into a color
        // map on its own thread.
        disposables.add(viewModel.getPairRelay().toFlowable(io.reactivex.BackpressureStrategy.LATEST).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(colorSequenceInfo -> onColorSequenceChanged(colorSequenceInfo)));
        replayViewModel.getFrameResult().observe(this, new Observer<Pair<String, com.annimon.stream.Optional<int[]>>>() {

            @Override
            public void onChanged(@Nullable Pair<String, com.annimon.stream.Optional<int[]>> result) {

                onGenerateSnapshot(result);
            }

            public void onGenerateSnapshot(Pair<String, com.annimon.stream.Optional<int[]>> result) {

                // Results with an empty path are ignored.
                if (!TextUtils.isEmpty(result.first)) {
                    runOnGLThread(() -> pauseAndGenerate(result));
                }
            }

            private void pauseAndGenerate(Pair<String, com.annimon.stream.Optional<int[]>> result) {

                // An active replay (RESUME or IS_RESUMED) is paused before the snapshot; a missing
                // frame array becomes an empty one.
                boolean playing = replayViewModel != null && com.annimon.stream.Optional.ofNullable(replayViewModel.getPlayState()).map((Function<MutableLiveData<Pixel3dConstants.PlaybackAction>, Pixel3dConstants.PlaybackAction>) LiveData::getValue).map((Function<Pixel3dConstants.PlaybackAction, Boolean>) item -> isPlayingState(item)).orElse(false);
                if (playing) {
                    CocosColoring.pauseReplay();
                }
                CocosColoring.generateSnapshotOfVideo(result.second.orElse(new int[0]));
            }

            private Boolean isPlayingState(Pixel3dConstants.PlaybackAction item) {

                return item == Pixel3dConstants.PlaybackAction.RESUME || item == Pixel3dConstants.PlaybackAction.IS_RESUMED;
            }
        });
        replayViewModel.getEncodingState().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean saving) {

                onSavingChanged(saving);
            }

            public void onSavingChanged(Boolean saving) {

                // While saving, a progress dialog shows; when saving ends the dialog is hidden and
                // a replay that was playing is restarted on the GL thread.
                if (saving) {
                    showProgress(R.string.saving);
                } else {
                    hideProgressDialog();
                    boolean playing = replayViewModel != null && com.annimon.stream.Optional.ofNullable(replayViewModel.getPlayState()).map((Function<MutableLiveData<Pixel3dConstants.PlaybackAction>, Pixel3dConstants.PlaybackAction>) LiveData::getValue).map((Function<Pixel3dConstants.PlaybackAction, Boolean>) item -> isPlayingState(item)).orElse(false);
                    if (playing) {
                        runOnGLThread(() -> playReplayOnGl());
                    }
                }
            }

            private Boolean isPlayingState(Pixel3dConstants.PlaybackAction item) {

                return item == Pixel3dConstants.PlaybackAction.RESUME || item == Pixel3dConstants.PlaybackAction.IS_RESUMED;
            }

            private void playReplayOnGl() {

                CocosColoring.playReplay();
            }
        });
        replayViewModel.getPlayState().observe(this, new Observer<Pixel3dConstants.PlaybackAction>() {

            @Override
            public void onChanged(@Nullable Pixel3dConstants.PlaybackAction action) {

                onPlayStateChanged(action);
            }

            public void onPlayStateChanged(Pixel3dConstants.PlaybackAction action) {

                // Only RESUME and PAUSE drive the native replay; the other play states do nothing
                // here.
                switch (action) {
                    case RESUME:
                        runOnGLThread(() -> playReplayOnGl());
                        break;
                    case PAUSE:
                        runOnGLThread(() -> pauseReplayOnGl());
                }
            }

            private void playReplayOnGl() {

                CocosColoring.playReplay();
            }

            private void pauseReplayOnGl() {

                CocosColoring.pauseReplay();
            }
        });
        replayViewModel.getSequenceResult().observe(this, new Observer<Pair<Boolean, int[]>>() {

            @Override
            public void onChanged(@Nullable Pair<Boolean, int[]> result) {

                onSetupReplay(result);
            }

            public void onSetupReplay(Pair<Boolean, int[]> result) {

                // true sets up the replay with the frames, skipped if they are null; false
                // releases it.
                if (result.first.booleanValue()) {
                    com.annimon.stream.Optional.ofNullable(result.second).ifPresent(frames -> setupReplayOnGl(frames));
                } else {
                    runOnGLThread(() -> releaseReplayOnGl());
                }
            }

            private void setupReplayOnGl(int[] frames) {

                runOnGLThread(() -> setupReplay(frames));
            }

            private void setupReplay(int[] frames) {

                CocosColoring.setupReplay(frames);
                replayViewModel.getAnimationInfo().postValue(CocosColoring.getAnimationInfo());
                ColorInfo bgColor = CocosColoring.getBackgroundColor();
                // The background color is posted as r, g, b with a fourth channel fixed at 255.
                int[] bgColors = { bgColor.getR(), bgColor.getG(), bgColor.getB(), 255 };
                replayViewModel.getFrameColors().postValue(bgColors);
            }

            private void releaseReplayOnGl() {

                Log.d(LOG_TAG, "onChanged: cocosColoring releaseReplay");
                CocosColoring.releaseReplay();
            }
        });
    }

    private void onColorSequenceChanged(List colorSequenceInfo) {

        Log.d(LOG_TAG, "Pixel3dProcessActivity, onChanged: colorSequenceInfo " + colorSequenceInfo.size());
        // A null sequence is treated as an empty list.
        loadColorMapAsync(com.annimon.stream.Optional.ofNullable(colorSequenceInfo).orElse(Collections.emptyList()));
    }

    public void onNetworkError(boolean on) {

        if (on) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Example: after three retries retryCount is 3, so the next network error
                    // closes the dialog and finishes instead of asking again.
                    if (retryCount > 2) {
                        alertDialog.dismiss();
                        hideProgressDialog();
                        finish();
                    } else {
                        showErrorDialog(getResources().getString(R.string.network_needed), true, true);
                    }
                }
            });
        }
    }

    public void showPixelDialog(Activity activity) {

        // The first dismissal posts the close event, the tooltip update waits for the bridge
        // connection, and clearing the alternate flag stops onAfterDrawFrameInternal from choosing
        // this dialog again.
        TooltipDialog.Builder builder = new TooltipDialog.Builder(activity, false);
        builder.setCancelable(true).setCanceledOnTouchOutside(false);
        pixelDialog = builder.build();
        pixelDialog.getDismissSubject().toFlowable(io.reactivex.BackpressureStrategy.LATEST).firstElement().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ab1 -> onTransitionFinished(ab1));
        pixelDialog.show();
        cocosService.runWhenConnected(() -> showToolTip());
        viewModel.setAlternate(false);
    }

    private void onTransitionFinished(Unit ab1) {

        if (viewModel != null) {
            viewModel.getCloseEvent().postValue(true);
        }
    }

    private void showToolTip() {

        try {
            cocosService.getBridge().updateShow3dToolTip();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void showErrorDialog(String message, boolean finishOnOk, boolean retry) {

        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(false);
            // Retry is the negative button; it reloads the drawings, shows loading progress and
            // increments retryCount.
            if (retry) {
                builder.setNegativeButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        com.annimon.stream.Optional.ofNullable(viewModel).ifPresent(viewModel1 -> retryLoad(viewModel1));
                    }

                    private void retryLoad(Pixel3dViewModel viewModel1) {

                        viewModel1.loadDrawings();
                        showProgress(R.string.loading);
                        retryCount++;
                    }
                });
            }
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.dismiss();
                    hideProgressDialog();
                    if (finishOnOk) {
                        finish();
                    }
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public void showInfoDialog(String message, boolean cancelable) {

        if (!isFinishing()) {
            PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(this, false);
            builder.setMessage(message).setCancelable(cancelable).setCanceledOnTouchOutside(false).setPositiveButton(getResources().getString(R.string.close), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
            commonDialog = builder.build();
            commonDialog.show();
        }
    }

    public void showProgress(int message) {

        // A new dialog is shown only when none is showing; the instance is reused, and cancelling
        // it finishes the activity.
        if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
            if (progressDialog == null) {
                progressDialog = new PixelProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getString(message));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {

                    finish();
                }
            });
            progressDialog.show();
            return;
        }
    }

    public void hideProgressDialog() {

        // Posted to the UI thread, so callers on any thread can hide the dialog.
        runOnUiThread(() -> dismissProgressDialog());
    }

    private void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private Map<Integer, PaletteColor> buildColorInfoMap(List<Pair<Integer, Integer>> c) {

        // Splits the pairs into parallel arrays: [(3,10),(7,4)] gives ids [3,7] and counts [10,4].
        int[] ids = new int[c.size()];
        int[] counts = new int[c.size()];
        int i = 0;
        for ( Pair<Integer,Integer> pi : c) {
            ids[i] =  pi.first;
            counts[i] = pi.second;
            i++;
        }
        String path = Pixel3dProcessActivity.getData3dPath(pixelItem.getItemId());
        ColorMap colorMap = CocosLifeCycle.prepare3dData(path, ids, counts);
        Map<Integer, PaletteColor> colorInfoMap;
        // A null map from prepare3dData becomes an empty map, so the offset is computed for a
        // palette of 0.
        if (colorMap != null) {
            colorInfoMap = colorMap.getColorInfoMap();
        } else {
            colorInfoMap = new HashMap<>();
        }
        updateColorOffset(colorInfoMap.size());
        return colorInfoMap;
    }

    private void updateColorOffset(int paletteCount) {

        // Example: 16 or more palette colors give BUTTON_SIZE + ICON_SIZE and a scene y offset of
        // ICON_SIZE; 15 gives BUTTON_SIZE and an offset of 0.
        int tOffset = Pixel3dConstants.BUTTON_SIZE;
        if (paletteCount >= 16) {
            tOffset += Pixel3dConstants.ICON_SIZE;
        }
        if (viewModel != null) {
            viewModel.setTooltype(tOffset);
        }
        CocosColoring.setSceneOffset(0, tOffset - Pixel3dConstants.BUTTON_SIZE);
    }

    private void setColoringEnabled(boolean enabled) {

        runOnGLThread(() -> setColoringEnableOnGl(enabled));
    }

    private static void setColoringEnableOnGl(boolean enabled) {

        CocosColoring.setColoringEnable(enabled);
    }

    private void setUserActionEnabled(boolean enabled) {

        // The atomic copy lets onPause save the state without asking the native side.
        userActionEnabled.set(enabled);
        CocosColoring.setUserActionEnable(enabled);
    }

    private void captureSceneAsync() {

        runOnGLThread(() -> captureScreen());
    }

    private void captureScreen() {

        // Height comes from the view model's thumbnail, or 100 when there is none.
        int thumbHeight = com.annimon.stream.Optional.ofNullable(viewModel.getPixel3dThumbnail()).map((Function<Pixel3dThumbnail, Integer>) Pixel3dThumbnail::getHeight).orElse(100);
        CocosColoring.capture(thumbHeight);
    }

    private void captureOnFinish(boolean needCapture) {

        if (needCapture) {
            runOnGLThread(() -> captureAndFinish());
        }
    }

    private static void captureAndFinish() {

        // Unlike captureScreen, this capture is sized by screen width and ends coloring right
        // after.
        CocosColoring.capture(DisplayUtils.getScreenSize().x);
        CocosColoring.finishColoring();
    }

    private void waitGlView(boolean wait, boolean appendMargin, boolean hasThumbnail) {

        Log.d(LOG_TAG, "waitGlView: wait " + wait);
        // Waiting shows the block view and layout; post-draw flags are applied unless virtual
        // buttons are present and the bar is counted as shown.
        if (wait) {
            enableGlBlockView(hasThumbnail);
            enableGlBlockLayout(appendMargin);
            if (!virtualButtonsPresent || !glBlockFlag.get()) {
                applyPostDrawSystemUiFlags();
            }
        } else {
            // Ending the wait re-applies flags only on virtual-button devices, hides the block,
            // marks the replay view model finished and tells the bridge the screen is in front on
            // a fresh start.
            if (virtualButtonsPresent) {
                applyPostDrawSystemUiFlags();
            }
            enableGlBlockView(false);
            enableGlBlockLayout(false);
            if (replayViewModel != null) {
                replayViewModel.markFinished();
            }
            if (!wasRestored) {
                notifyBridgeForeground();
            }
        }
    }

    private void notifyBridgeForeground() {

        // The call waits for the bridge connection and is skipped if no bridge is available then.
        cocosService.runWhenConnected(() -> notifyBridgeOnForeground());
    }

    private void notifyBridgeOnForeground() {

        Pixel3dBridge service = cocosService.getBridge();
        com.annimon.stream.Optional.ofNullable(service).ifPresent(bridge -> callPixel3dForeground(bridge));
    }

    private static void callPixel3dForeground(Pixel3dBridge bridge) {

        if (bridge != null) {
            try {
                bridge.onPixel3dForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void addViewToGlBlockLayout(FrameLayout glBlockLayout, FrameLayout rootLayout) {

        // Reads the item from the launch intent, not the saved bundle; without an item no
        // placeholder is added.
        PixelItem item = getIntent().getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
        if (item != null) {
            String filePath = FileUtil.getItemFilePath(item.getItemId(), "thumbnail", ".png");
            boolean hasThumbnail =  true;
            File file = new File(filePath);
            // Without a saved thumbnail the grayscale image is used, and hasThumbnail becomes
            // false.
            if (!file.exists()) {
                filePath = FileUtil.getItemFilePath(item.getItemId(), "grayscale", ".png");
                hasThumbnail = false;
            }
            Pair<com.annimon.stream.Optional<Bitmap>, com.annimon.stream.Optional<Pixel3dColorMeta>> r = viewModel.loadBitmapAndMeta(filePath, item.getItemId());
            Bitmap bitmap = r.first.orElse(null);
            Pixel3dColorMeta metaData = r.second.orElse(null);
            int bgColor = Color.WHITE;
            int paletteCount = 0;
            if (metaData != null) {
                bgColor = metaData.getBgColor();
                paletteCount = metaData.getPaletteCount();
                List<Pixel3dPaletteItem> paletteItems = viewModel.toPaletteItems(metaData);
                // Applied only when color metadata loads; this sets needsReplay for
                // addRenderFragment and fills the palette items.
                needsReplay = viewModel.checkIsCompletedBeforeScene(paletteItems);
                viewModel.initDrawingItems(paletteItems);
                updateColorOffset(paletteCount);
            }
            View blockLayout = getLayoutInflater().inflate(R.layout.pixel3d_block_layout, null);
            rootLayout.addView(blockLayout);
            ImageView imagePanel = blockLayout.findViewById(R.id.progressImage);
            if (bitmap != null) {
                // Example: 20 colors give BUTTON_SIZE + ICON_SIZE, reduced by the navigation bar
                // height when virtual buttons are present and the bar is shown.
                int paletteSize = Pixel3dConstants.BUTTON_SIZE;
                if (paletteCount >= 16) {
                    paletteSize += Pixel3dConstants.ICON_SIZE;
                }
                setGlBlockFlag(DisplayUtils.hasSoftNavigationBar());
                if (virtualButtonsPresent && glBlockFlag.get()) {
                    paletteSize -= DisplayUtils.getNavigationBarHeight();
                }
                if (viewModel != null) {
                    imagePanel.setImageMatrix(viewModel.createFitMatrix(bitmap, paletteSize, DisplayUtils.getScreenSize().x, DisplayUtils.getScreenSize().y, hasThumbnail));
                }
                imagePanel.setImageBitmap(bitmap);
                if (!hasThumbnail) {
                    imagePanel.setBackgroundColor(bgColor);
                }
            } else {
                // Without a bitmap the image view stays invisible, but the base layout still gets
                // the background color.
                imagePanel.setVisibility(View.INVISIBLE);
            }
            View baseLayout = blockLayout.findViewById(R.id.baseLayout);
            baseLayout.setBackgroundColor(bgColor);
            // Shows the placeholder right after it is built.
            waitGlView(true, false, true);
        }
    }

    public static String getData3dPath(String pixelId) {

        // The same data3d path is used by buildColorInfoMap for prepare3dData.
        return FileUtil.getItemFilePath(pixelId, "data3d", ".bin");
    }

    private void updateNavigationBarPadding(int visibility) {

        // supported is true when the bit with value 2 is clear in the visibility mask.
        boolean supported = (visibility & 2) == 0;
        setGlBlockFlag(supported);
        View softNavigationBarGuide = findViewById(R.id.soft_navigation_bar_guide);
        View hiddenContentDummy = findViewById(R.id.soft_navigation_bar_dummy);
        if (softNavigationBarGuide != null && hiddenContentDummy != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) softNavigationBarGuide.getLayoutParams();
            int navigationBarMargin = marginLayoutParams.bottomMargin;
            int pxValue = 0;
            if (supported) {
                // The margin is added only when it is 0 and removed only when it is above 0, so
                // repeated events with the same visibility change nothing.
                if (navigationBarMargin == 0) {
                    DisplayUtils.addNavigationBarMargin(softNavigationBarGuide);
                    pxValue = DisplayUtils.getNavigationBarHeight();
                    ViewGroup.LayoutParams params = hiddenContentDummy.getLayoutParams();
                    params.height = pxValue;
                    hiddenContentDummy.setLayoutParams(params);
                    bottomInset = pxValue;
                }
            } else {
                if (navigationBarMargin > 0) {
                    DisplayUtils.removeNavigationBarMargin(softNavigationBarGuide);
                    ViewGroup.LayoutParams params = hiddenContentDummy.getLayoutParams();
                    params.height = pxValue;
                    hiddenContentDummy.setLayoutParams(params);
                    bottomInset = pxValue;
                }
            }
        }
    }

    private void setGlBlockFlag(boolean supported) {

        // On excluded devices the flag can only go from true to false, never back to true.
        if (navigationBarUnsupported) {
            glBlockFlag.compareAndSet(true, false);
        } else {
            glBlockFlag.set(supported);
        }
    }

    private boolean isMoveSchemeIntent(Intent intent) {

        boolean checkMoveScheme = intent.getBooleanExtra("check-move-scheme", false);
        Uri data = intent.getData();
        return checkMoveScheme && data != null;
    }

    private void redirectToMoveScheme(Intent intent) {

        // Re-launches the data URI with ACTION_VIEW and finishes; if no activity handles it, the
        // exception is ignored and this activity stays open.
        try {
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.setData(intent.getData());
            newIntent.putExtra("check-move-scheme", true);
            startActivity(newIntent);
            finish();
        } catch (ActivityNotFoundException e) {
        }
    }

    public void setGlTranslationY(int y) {

        // Skipped while there is no GL surface view.
        if (getGLSurfaceView() != null) {
            getGLSurfaceView().setTranslationY(y);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Focus gain re-applies the device's flag set; the listener hears both gain and loss.
        if (hasFocus) {
            Log.d(LOG_TAG, "onWindowFocusChanged: hasFocus " + hasFocus);
            if (navigationBarUnsupported) {
                applyPreDrawSystemUiFlags();
            } else {
                applyPostDrawSystemUiFlags();
            }
        }
        if (windowFocusListener != null) {
            windowFocusListener.onFocusChanged(hasFocus);
        }
    }

    public void setBackgroundVisible(boolean visible) {

        // Posted to the main handler so it can be called off the UI thread, as from the per-frame
        // hook.
        mainHandler.post(() -> applyBackgroundView(visible));
    }

    private void applyBackgroundView(boolean visible) {

        BackgroundView backgroundView = findViewById(R.id.background_view);
        if (backgroundView != null) {
            if (visible) {
                // Visibility changes only when it differs, but the white strip is redrawn on every
                // visible call.
                if (backgroundView.getVisibility() != View.VISIBLE) {
                    backgroundView.setVisibility(View.VISIBLE);
                }
                backgroundView.drawBg(0, 0, DisplayUtils.getScreenSize().x, (int) DisplayUtils.dipToPx(55), Color.WHITE);
            } else {
                if (backgroundView.getVisibility() == View.VISIBLE) {
                    backgroundView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void finishEnforced() {

        Log.d(LOG_TAG, "finishEnforce: ");
        // finish is followed by ending the whole process through the Cocos helper.
        finish();
        Cocos2dxHelper.terminateProcess();
    }

    private void handleColorHintState(boolean visible) {

        boolean sceneAdded = com.annimon.stream.Optional.ofNullable(viewModel.getPaletteLive().getValue()).orElse(false);
        // Hint changes are ignored until the scene has been added.
        if (!sceneAdded) {
            return;
        }
        if (visible) {
            com.annimon.stream.Optional.ofNullable(viewModel.getSelectedItemLive().getValue()).map((Function<Pixel3dPaletteItem, Integer>) Pixel3dPaletteItem::getIndex).ifPresent(color -> dispatchHint(color));
        } else {
            runOnGLThread(() -> hideHintOnGl());
        }
    }

    private void dispatchHint(Integer color) {

        runOnGLThread(() -> showHintOrWait(color));
    }

    private void showHintOrWait(Integer color) {

        // If finishColoring returns true, the hint is retried on the GL thread 50 ms later through
        // the main handler; otherwise it is shown at once.
        if (CocosColoring.finishColoring()) {
            mainHandler.postDelayed(() -> postHint(color), 50);
        } else {
            CocosColoring.showHint(color);
        }
    }

    private void postHint(Integer color) {

        runOnGLThread(() -> showHintOnGl(color));
    }

    private static void showHintOnGl(Integer color) {

        CocosColoring.showHint(color);
    }

    private static void hideHintOnGl() {

        CocosColoring.hideHint();
    }

    private void handleFlag(boolean hasFlag) {

        if (hasFlag) {
            return;
        }
    }

    /**
     * Lets a fragment receive permission results after PermissionHelper has handled them.
     */
    public interface PermissionResultListener {

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Receives visibility changes only on devices with virtual buttons that are not excluded.
     */
    public interface SystemUiListener {

        void onSystemUiVisibilityChanged(int visibility);
    }

    /**
     * Receives every focus change after the flags are re-applied.
     */
    public interface WindowFocusListener {

        void onFocusChanged(boolean hasFocus);
    }
}
