/*
 * Runs one 3D pixel-coloring session and exposes its state to the UI through LiveData fields and
 * Rx relays. loadItem reads the stored drawing and its recorded taps. It then waits for two
 * things: the download signal in loadedRelay, and the palette map that setPaletteColors pushes
 * into paletteRelay. Once both arrive, it builds palette items with per-color remaining counts and
 * selects the first color that still has pixels left. colorPixel records each tap, updates the
 * counters and moves the selection through changeFinished until finishColoring posts completion.
 * onCaptureScene renders previews or thumbnails and pushes progress over the Pixel3dBridge, while
 * ads, rewards and tools go through the injected controller and AdvantageManager; init must run
 * before loadItem and before release.
 */
package com.cyvotor.pablo.pixel3d;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.util.Pair;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.Advantage;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.advantage.ToolItem;
import com.cyvotor.pablo.api.analytics.StatEvent;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.Stopwatch;
import com.cyvotor.pablo.pixel3d.data.PaletteMeta;
import com.cyvotor.pablo.pixel3d.data.Pixel3dColorMeta;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.pixel3d.encoder.gles.EglCoreException;
import com.cyvotor.pablo.pixel3d.worker.BackgroundWorker;
import com.cyvotor.pablo.presentation.backup.BackupRestorer;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.log.CrashLogger;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import me.playlist.pablo3d.CocosLifeCycle;
import me.playlist.pablo3d.Pixel3dBridge;
import me.playlist.pablo3d.data.ColorInfo;
import me.playlist.pablo3d.data.PaletteColor;
import me.playlist.pablo3d.data.Pixel3dBox;
import me.playlist.pablo3d.data.Pixel3dBoxContainer;

/**
 * A ViewModel outlives configuration changes, so the counters, relays and flags below carry one
 * item's coloring session across them until onCleared.
 */
public class Pixel3dViewModel extends AndroidViewModel {

    private static final String TAG = "Pixel3dViewModel";

    /**
     * Flow of states: NONE before coloring, COLORING after a tap, then COMPLETE_ANIMATION or
     * COMPLETE once changeRenderState sees completion. The value field numbers the constants 0 to
     * 3 in declaration order.
     */
    public enum RenderState {
        NONE(0), COMPLETE_ANIMATION(1), COMPLETE(2), COLORING(3);
        public final int value;

        RenderState(int val) {
            this.value = val;
        }
    }

    /**
     * FIND is posted by startFind when find mode starts, and NONE by resetFindState.
     */
    public enum FindState {
        NONE, FIND
    }

    /**
     * Supplies the session worker, the remote Pixel3dBridge, billing state, ad event streams and
     * runWhenConnected, which defers bridge calls until a connection exists.
     */
    @Inject
    PixelBridgeController modules;

    public MutableLiveData<List<Pixel3dPaletteItem>> getDrawingItemsLive() {
        return drawingItemsLive;
    }

    public MutableLiveData<Pixel3dPaletteItem> getSelectedItemLive() {
        return selectedItemLive;
    }

    public MutableLiveData<Boolean> getPaletteReadyLive() {
        return paletteReadyLive;
    }

    public MutableLiveData<Boolean> getPaletteLive() {
        return paletteLive;
    }

    public MutableLiveData<Boolean> getFinishedLive() {
        return finishedLive;
    }

    public MutableLiveData<Boolean> getLoadedLive() {
        return loadedLive;
    }

    public MutableLiveData<Boolean> getResetLive() {
        return resetLive;
    }

    public MutableLiveData<Boolean> getResetDoneLive() {
        return resetDoneLive;
    }

    public MutableLiveData<Float> getProgressLive() {
        return progressLive;
    }

    public MutableLiveData<RenderState> getRenderStateLive() {
        return renderState;
    }

    public MutableLiveData<Boolean> getCaptureRequestLive() {
        return captureRequestLive;
    }

    public MutableLiveData<Boolean> getTopControllerLive() {
        return topControllerLive;
    }

    public MutableLiveData<Boolean> getHintLive() {
        return hintLive;
    }

    public MutableLiveData<Boolean> getFlagLive() {
        return flagLive;
    }

    public MutableLiveData<Boolean> getRewardedLive() {
        return rewardedLive;
    }

    public MutableLiveData<Boolean> getTimeoutLive() {
        return timeoutLive;
    }


    public MutableLiveData<Integer> getColoredCountLive() {
        return coloredCountLive;
    }

    public MutableLiveData<Boolean> getMissLive() {
        return missLive;
    }

    public MutableLiveData<Boolean> getFindLive() {
        return findLive;
    }

    public SingleLiveEvent<Boolean> getCloseEvent() {
        return closeEvent;
    }

    public BehaviorRelay<List<Pair<Integer, Integer>>> getPairRelay() {
        return pairRelay;
    }

    public BehaviorRelay<Boolean> getEnabledRelay() {
        return enabledRelay;
    }

    public PublishRelay<Boolean> getCaptureRelay() {
        return captureRelay;
    }

    public PublishRelay<Unit> getUnitBehavior() {
        return unitBehavior;
    }

    public BehaviorRelay<Unit> getUnitRelay() {
        return unitRelay;
    }

    public BehaviorRelay<Boolean> getMuteRelay() {
        return muteRelay;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public AdvantageManager getAdvantageManager() {
        return advantageManager;
    }

    public AtomicInteger getMissCount() {
        return missCount;
    }

    public AtomicInteger getPixelTotal() {
        return pixelTotal;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCompletionRatio() {
        return completionRatio;
    }

    public Pixel3dThumbnail getPixel3dThumbnail() {
        return pixel3dThumbnail;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public AtomicBoolean getDirtyFlag() {
        return dirtyFlag;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isAlternate() {
        return alternate;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    public void setLastAdTime(long lastAdTime) {
        this.lastAdTime = lastAdTime;
    }

    public long getLastAdTime() {
        return lastAdTime;
    }

    /**
     * Returns tooltype, the value stored by setTooltype, not the paletteCount field that
     * setPaletteColors fills.
     */
    public int getPaletteCount() {
        return tooltype;
    }

    public void setTooltype(int tooltype) {
        this.tooltype = tooltype;
    }

    public PixelItem getPixelItem() {
        return pixelItem;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public List<Pixel3dPaletteItem> getDrawingItems() {
        return drawingItems;
    }

    /**
     * Fetched in loadItem only when vibration is enabled; colorPixel touches it only under the
     * same flag.
     */
    protected Vibrator vibrator;

    /**
     * Writes adsBlocked, which shouldShowInterstitial checks for subscription items; adsShown is a
     * separate field set by markAdsShown.
     */
    public void setAdsShown(boolean isShown) {
        this.adsBlocked = isShown;
    }

    private final MutableLiveData<List<Pixel3dPaletteItem>> drawingItemsLive = new MutableLiveData<>();
    private final MutableLiveData<Pixel3dPaletteItem> selectedItemLive = new MutableLiveData<>();

    private final MutableLiveData<Boolean> paletteReadyLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> paletteLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishedLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadedLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetDoneLive = new MutableLiveData<>();
    private final MutableLiveData<Float> progressLive = new MutableLiveData<>();
    private final MutableLiveData<RenderState> renderState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> captureRequestLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> toggleLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> topControllerLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hintLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> flagLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> rewardedLive = new MutableLiveData<>();
    /**
     * Set to true by timer ticks when an interstitial is allowed and sound is not muted.
     */
    private MutableLiveData<Boolean> timeoutLive = new MutableLiveData<>();

    private MutableLiveData<Integer> coloredCountLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> missLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> findLive = new MutableLiveData<>();

    private SingleLiveEvent<Boolean> closeEvent = new SingleLiveEvent<>();

    /**
     * Holds (sequence, colorIndex) pairs, with -1 in place of the color for answered sequences; as
     * a BehaviorRelay it replays the last list to late subscribers.
     */
    private BehaviorRelay<List<Pair<Integer, Integer>>> pairRelay = BehaviorRelay.create();
    /**
     * Filled only by setPaletteColors; combinePalette, loadPalettePairs and restoreFromBackup wait
     * on it through combineLatest, so no palette is built before the map arrives.
     */
    private BehaviorRelay<Map<Integer, PaletteColor>> paletteRelay = BehaviorRelay.create();
    /**
     * Receives the download result from loadDrawings; initSequences takes its first value,
     * including one accepted before it subscribed.
     */
    private BehaviorRelay<Boolean> loadedRelay = BehaviorRelay.create();

    private BehaviorRelay<Boolean> enabledRelay = BehaviorRelay.create();
    private PublishRelay<Boolean> captureRelay = PublishRelay.create();
    private PublishRelay<Unit> unitBehavior = PublishRelay.create();
    private BehaviorRelay<Unit> unitRelay = BehaviorRelay.create();
    /**
     * The default of false guarantees a value, so the blockingGet in onTimerTick returns at once
     * instead of waiting.
     */
    private BehaviorRelay<Boolean> muteRelay = BehaviorRelay.createDefault(false);

    private Bitmap previewBitmap;

    /**
     * Zero until loadItem reads it from admobRepository; compared against wall-clock milliseconds
     * in canShowAds.
     */
    private long adsInterval = 0;
    /**
     * Set when an interstitial closes; once true, canShowAdsFor returns false, and no code here
     * sets it back.
     */
    private boolean adsShown;
    private long lastAdTime;
    private boolean adsBlocked;

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Size of the last palette map, stored into the color meta that onCaptureScene saves.
     */
    private int paletteCount;
    private PixelItem pixelItem;
    private boolean subscription;
    private boolean advertisement;
    private int tooltype;
    private Pixel3dThumbnail pixel3dThumbnail;

    private boolean vibrateEnabled;
    private boolean alternate;
    /**
     * True when the drawing had neither misses nor colored pixels at load; upsertPixelItem then
     * asks the bridge to show the save toast.
     */
    private boolean noProgress;

    private Stopwatch stopwatch = new Stopwatch();
    /**
     * Atomic because taps, Rx callbacks on io threads and UI calls all read or change these
     * counters.
     */
    private AtomicInteger missCount = new AtomicInteger(0);
    private AtomicInteger coloredCount = new AtomicInteger(0);
    private AtomicInteger pixelTotal = new AtomicInteger(0);
    /**
     * Milliseconds carried between stopwatch runs: startTimer seeds the stopwatch with it and
     * pauseTimer reads it back.
     */
    private long elapsedTime = 0;

    /**
     * Sum of every PaletteColor total, used as the divisor in the completion and percentage
     * formulas; it stays 0 until setPaletteColors runs.
     */
    private int totalCount = 0;

    private com.cyvotor.pablo.pixel3d.encoder.gles.EglSurfaceHolder encoder;

    /**
     * Integer division of coloredCount by totalCount, so 500 of 500 gives 1 and 499 of 500 gives
     * 0.
     */
    private int completionRatio;

    private final float displayScale = 1.2f;

    /**
     * Becomes true on the first tap or when stored sequences exist; colorPixel reports use only on
     * its false-to-true change.
     */
    private AtomicBoolean coloringStarted = new AtomicBoolean(false);
    /**
     * Raised by taps and resets; onCaptureScene then pushes full progress, and canShowAdsFor
     * treats a recolored drawing as not complete.
     */
    private AtomicBoolean dirtyFlag = new AtomicBoolean(false);
    /**
     * Set only by restoreFromBackup; it makes onCaptureScene push a percentage-only update when
     * nothing else is dirty.
     */
    private AtomicBoolean pendingSave = new AtomicBoolean(false);
    /**
     * Set by restoreThumbnailIfNeeded so that the next onCaptureScene upserts the thumbnail of a
     * finished drawing.
     */
    private AtomicBoolean needRestoreColoredData = new AtomicBoolean(false);
    /**
     * Once true, initDrawingDatas stops overwriting coloredCount with the number of answered
     * sequences.
     */
    private AtomicBoolean drawingRestored = new AtomicBoolean(false);

    /**
     * Replaced by the query result in loadItem; restoreFromBackup refills the same list in place,
     * and checkIsCompletedBeforeScene reads it.
     */
    private List<Pixel3dDrawingSequence> drawingSequences = new ArrayList<>();

    /**
     * Non-null exactly while the interval subscription from startTimer is live; stopTimer disposes
     * it and clears it.
     */
    private io.reactivex.disposables.Disposable timerDisposable = null;

    @Inject
    EventLogger eventLogger;

    @Inject
    Pixel3dRepository drawingStore;

    @Inject
    AdsTimestamps admobRepository;

    @Inject
    AdvantageManager advantageManager;

    @Inject
    StatTracker analytics;

    private GuideBitmapRenderer colorEngine;

    private BackgroundWorker renderer;

    /**
     * Tracks find mode separately from findLive, so resetFindState can tell whether a find was
     * active.
     */
    private MutableLiveData<FindState> findState = new MutableLiveData<>();

    public void setDrawingRestored(boolean drawingRestored) {
        // Writes pendingFind, which lets startFind enter find mode without consuming a tool; the
        // drawingRestored field is not changed here.
        this.pendingFind = drawingRestored;
    }

    private boolean pendingFind;

    /**
     * Needs injection to have happened, since it reads modules; the GuideBitmapRenderer built here
     * is what renderColors draws through and what release frees.
     */
    public void init() {
        renderer = modules.getSession();
        colorEngine = new GuideBitmapRenderer(renderer);
        advantageManager.reset();

        setEnabled(true);

        Log.d(TAG, "onInit: pixel3dModules  " + modules);
    }

    @Override
    protected void onCleared() {
        // release calls into the color engine created by init, so init must have run before the
        // ViewModel is cleared.
        release();
    }

    public Pixel3dViewModel(Application application) {
        super(application);
    }

    /**
     * Steps run in a fixed order. The download is started first so that loadedRelay gets its
     * value. The counters are restored from the stored drawing before initSequences compares
     * coloredCount with the answered sequences. Finally, the palette combine is armed, and it
     * fires once setPaletteColors supplies the map. The store reads here use blockingGet, so the
     * calling thread waits for the database.
     */
    public void loadItem(PixelItem pixelItem, boolean vibrateEnabled, boolean alternate) {
        this.pixelItem = pixelItem;
        this.advertisement = pixelItem.isAdvertisement();
        this.subscription = pixelItem.isSubscription();
        loadDrawings();

        pixel3dThumbnail = new Pixel3dThumbnail(pixelItem.getItemId());

        adsInterval = admobRepository.getAdsInterval();

        this.vibrateEnabled = vibrateEnabled;
        this.alternate = alternate;

        if (vibrator == null && this.vibrateEnabled) {
            vibrator = (Vibrator) PicassoApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        subscribeAds();

        // Takes the first emission of the stored drawings for this item and keeps the last entry,
        // or null when nothing is stored.
        Pixel3dDrawingItem drawingItem = Stream.ofNullable(drawingStore.observeItems(pixelItem.getItemId()).firstElement().blockingGet()).findLast()
                .orElse(null);

        //Backup 삽입 경우
        if (drawingItem != null && drawingItem.isNeedBackup()) {
            // The backup path performs its own sequence loading and palette combine, so the normal
            // steps below are skipped.
            restoreFromBackup(drawingItem);
            return;
        }

        if (drawingItem == null) {
            // With no stored drawing the counters are still at their initial zeros on a fresh
            // instance, which makes noProgress true.
            noProgress = missCount.get() == 0 && coloredCount.get() == 0;
            changeTopController(false);
        } else {
            initDrawing(drawingItem);
        }

        long millis = System.currentTimeMillis();
        drawingSequences = drawingStore.observeSequences(pixelItem.getItemId()).firstElement().blockingGet();
        Log.d(TAG, "Pixel3dViewModel init: drawingItems query latency " + (System.currentTimeMillis() - millis) + " ms");
        initSequences(drawingSequences);

        // fromCallable reads drawingSequences only on subscription; combineLatest then pairs it
        // with the palette map once that map exists.
        combinePalette(
                io.reactivex.Observable.fromCallable((Callable<List<Pixel3dDrawingSequence>>) () -> drawingSequences)
        );
    }

    /**
     * Flags needRestoreColoredData when every pixel is colored but the stored item either still
     * uses the grayscale path or holds a different percentage. Example: 500 of 500 colored gives
     * 100.0; if the item's thumbnail path equals the grayscale path, the flag is set.
     */
    private void restoreThumbnailIfNeeded() {
        // With nothing colored there is no finished thumbnail to restore.
        if (coloredCount.get() == 0) {
            return;
        }

        boolean missingThumbnail;

        String grayScalePath = FileUtil.getItemFilePath(Optional.ofNullable(pixelItem).map(PixelItem::getItemId).orElse(""), "grayscale", ".png");
        String path = Optional.ofNullable(pixelItem).map(PixelItem::getThumbnailPath).orElse(grayScalePath);
        // -1 can never equal the computed percentage, which is positive here because coloredCount
        // is above zero.
        float percentage = Optional.ofNullable(pixelItem).map(PixelItem::getPercentage).orElse(-1f);

        float completionPercentage = (float) coloredCount.get() / (float) totalCount * 100;

        // True unless two things both hold: the path differs from the grayscale file, and the
        // stored percentage equals the computed one exactly as a float.
        missingThumbnail = !(!CharSequenceUtils.contentEquals(grayScalePath, path) &&
                percentage == completionPercentage);

        if (coloredCount.get() >= totalCount && missingThumbnail) {
            //need save thumbnail here
            Log.d(TAG, "restoreThumbnailIfNeeded: need restore");
            needRestoreColoredData.set(true);
        }
    }

    /**
     * Also disposes the ad subscriptions added in subscribeAds.
     */
    public void release() {
        advantageManager.reset();
        colorEngine.release();
        disposables.dispose();
    }

    public void loadDrawings() {
        // The download outcome is forwarded into loadedRelay, where initSequences picks it up.
        drawingStore.downloadData3d(pixelItem)
                .subscribe(loadedRelay::accept);
    }

    /**
     * Recomputes totalCount from scratch and copies it into pixelTotal. It then publishes the map,
     * which unblocks the waiting palette combines, and runs the thumbnail check last, because that
     * check needs the new totalCount. Example: colors with totals 120, 80 and 300 give totalCount
     * 500.
     */
    public void setPaletteColors(Map<Integer, PaletteColor> paletteColorMap) {
        Log.d(TAG, "Pixel3dViewModel, setPaletteColorMap: size: " + paletteColorMap.size());
        paletteCount = paletteColorMap.size();

        // addToTotal accumulates into the field, so without this reset a second call would add the
        // new totals to the old ones.
        totalCount = 0;
        Stream.ofNullable(paletteColorMap.values())
                .map((com.annimon.stream.function.Function<PaletteColor, Integer>) PaletteColor::getTotalCount)
                .forEach(this::addToTotal);

        if (pixelTotal.get() != totalCount) {
            pixelTotal.set(totalCount);
        }

        paletteRelay.accept(paletteColorMap);

        restoreThumbnailIfNeeded();
    }


    private void addToTotal(Integer count) {
        totalCount += count;
    }

    private void initSequences(List<Pixel3dDrawingSequence> drawingSequences) {
        // Subscribes and observes on io threads and handles only the first loaded value.
        loadedRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .firstElement()
                .subscribe(loaded -> initDrawingDatas(drawingSequences, loaded));
    }

    /**
     * When the download succeeded and sequences exist, this method does three things. It posts
     * pairs for rendering, counts the answered sequences and reconciles coloredCount with that
     * count. Example: a stored count of 40 against 42 answers is raised to 42, while a stored
     * count of 45 is kept and sets drawingRestored.
     */
    private void initDrawingDatas(List<Pixel3dDrawingSequence> item, Boolean loaded) {
        if (loaded) {
            if (item != null) {
                if (ListUtils.isNotEmpty(item)) {
                    // An empty list leaves coloringStarted false, so the first tap still reports
                    // use.
                    coloringStarted.set(true);
                }

                Log.d(TAG, "Pixel3dViewModel, Pixel3dViewModel: initDrawingDatas flowable " + item.size());

                List<Pair<Integer, Integer>> pairs = Stream.ofNullable(item)
                        .map((com.annimon.stream.function.Function<Pixel3dDrawingSequence, Pair<Integer, Integer>>) sequence -> new Pair<>(sequence.getSequence(),
                                sequence.isAnswer() ? -1 : sequence.getColorIndex())
                        )
                        .toList();

                int answerCount = (int) Stream.ofNullable(item)
                        .filter((com.annimon.stream.function.Predicate<Pixel3dDrawingSequence>) Pixel3dDrawingSequence::isAnswer).count();
                if (coloredCount.get() >= answerCount) {
                    drawingRestored.set(true);
                }

                // The coloredCount null check never fails, since the field is assigned at
                // construction.
                if (!drawingRestored.get() && coloredCount != null && coloredCount.get() != answerCount) {
                    coloredCount.set(answerCount);
                }

                pairRelay.accept(Optional.ofNullable(pairs).orElse(Collections.emptyList()));
            } else {
                pairRelay.accept(Collections.emptyList());

                // Posts loaded when the sequence list is null.
                loadedLive.postValue(true);
            }
        } else {
            // Posts loaded when the download signal was false.
            loadedLive.postValue(true);
        }

        // Runs on every branch, so observers always get the current count.
        postColoredCount();
    }

    /**
     * Counts answered sequences per color index and subtracts each count from that color's total
     * to get its remaining count. The items are then returned sorted by index ascending. Example:
     * a color with total 50 and 12 answered entries gets a remaining count of 38; a color with no
     * entries keeps its full total.
     */
    private List<Pixel3dPaletteItem> createPaletteItems(List<Pixel3dDrawingSequence> dataList, Map<Integer, PaletteColor> paletteColorMap) {
        Log.d(TAG, "Pixel3dViewModel, createPaletteItems: ");
        return Optional.ofNullable(dataList)
                .map((com.annimon.stream.function.Function<List<Pixel3dDrawingSequence>, List<Pixel3dPaletteItem>>) list -> {
                    Map<Integer, Long> completed = Stream.ofNullable(list)
                            .filter((com.annimon.stream.function.Predicate<Pixel3dDrawingSequence>) Pixel3dDrawingSequence::isAnswer)
                            .collect(com.annimon.stream.Collectors.groupingBy(Pixel3dDrawingSequence::getColorIndex, com.annimon.stream.Collectors.counting()));

                    return Stream.ofNullable(paletteColorMap.values())
                            .map((com.annimon.stream.function.Function<PaletteColor, Pixel3dPaletteItem>) paletteColor -> {
                                long completedPixelCount = Optional.ofNullable(completed.get(paletteColor.getIndex())).orElse(0L);
                                int remainPixelCount = paletteColor.getTotalCount() - (int) completedPixelCount;
                                return new Pixel3dPaletteItem(paletteColor, remainPixelCount);
                            })
                            .sorted((Comparator<Pixel3dPaletteItem>) (item1, item2) -> {
                                if (item1.getIndex() < item2.getIndex()) {
                                    return -1;
                                }
                                if (item1.getIndex() > item2.getIndex()) {
                                    return 1;
                                }
                                return 0;
                            })
                            .toList();

                })
                .get();
    }

    /**
     * Builds new item objects so that posting to LiveData hands observers a fresh list instead of
     * mutating the one they hold; the input must be non-null.
     */
    private List<Pixel3dPaletteItem> copyItems(List<Pixel3dPaletteItem> input) {
        List<Pixel3dPaletteItem> result = new ArrayList<>(input.size());
        for (Pixel3dPaletteItem item : input) {
            result.add(new Pixel3dPaletteItem(item.getIndex(), item.getColor(), item.getTotalCount(), item.getRemainCount(),
                    item.isSelected(), item.isFinished()));
        }
        return result;
    }

    /**
     * Only a true selected value changes anything: the chosen item is selected, any previously
     * selected item is cleared, and an active find is ended with findLive posted false. With
     * selected false, an unchanged copy is reposted.
     */
    public void selectColor(int index, boolean selected) {
        List<Pixel3dPaletteItem> items = copyItems(drawingItemsLive.getValue());

        if (selected) {
            Stream.ofNullable(items)
                    .filter((com.annimon.stream.function.Predicate<Pixel3dPaletteItem>) item -> item.isSelected() || item.getIndex() == index)
                    .forEach(item -> {
                        if (item.getIndex() == index) {
                            item.setSelected(selected);
                            selectedItemLive.postValue(item);
                        } else {
                            item.setSelected(false);
                        }
                    });

            resetFindState(false);
        }

        drawingItemsLive.postValue(items);
    }

    /**
     * Marks the item at list position index as finished or not, then looks for the next position
     * that still has pixels. It takes the lowest such position above index, or wraps to the lowest
     * one below it. Example with five items, index 2 and pixels left at 0, 1 and 4: the result is
     * 4. With pixels left only at 0 and 1, the result is 0.
     */
    public void changeFinished(int index, boolean finished) {
        Log.d(TAG, "Pixel3dViewModel, changeFinished: ");
        List<Pixel3dPaletteItem> items = copyItems(drawingItemsLive.getValue());

        int nextUnfinished = -1;

        // Walking backwards lets positions above index overwrite one another down to the lowest,
        // while positions below index are taken only when none above index was found.
        for (int i = items.size() - 1; i >= 0; i--) {
            Pixel3dPaletteItem item = items.get(i);

            if (i == index) {
                item.setFinished(finished);
                item.setSelected(!finished);
            } else if (item.getRemainCount() > 0 && (i > index || nextUnfinished == -1 || nextUnfinished < index))
                nextUnfinished = i;
        }

        // No other color has pixels left, so the drawing is finished.
        if (nextUnfinished == -1) {
            finishColoring();
        } else {
            items.get(nextUnfinished).setSelected(true);
            selectedItemLive.postValue(items.get(nextUnfinished));
        }

        drawingItemsLive.postValue(items);
    }

    /**
     * Ignores taps made with no selected color. A correct tap lowers the selected color's
     * remaining count and raises coloredCount. A wrong tap vibrates for 100 ms when enabled and
     * raises missCount. Every tap is written to the store with the selected color, and ends find
     * mode without posting findLive false.
     */
    public void colorPixel(int sequence, boolean isCorrect) {
        if (selectedItemLive.getValue() == null) {
            return;
        }

        if (!stopwatch.isRunning()) {
            startTimer();
        }

        changeRenderState(RenderState.COLORING);

        // Use is reported once per session, and not after a reset, because resetLive then holds
        // true.
        if (!coloringStarted.getAndSet(true) && !Optional.ofNullable(resetLive).map(LiveData::getValue).orElse(false)) {
            reportUse();
        }

        dirtyFlag.compareAndSet(false, true);
        changeTopController(true);

        // Saves the tap with the selected color's index and color value, whether correct or not.
        drawingStore.insertSequenceAsync(sequence, isCorrect, selectedItemLive.getValue().getIndex(), selectedItemLive.getValue().getColor(), pixelItem.getItemId());

        if (isCorrect) {
            Pixel3dPaletteItem selectedItem = selectedItemLive.getValue();

            // Changes the object held by selectedItemLive, which is also the object inside the
            // posted palette list.
            selectedItem.setRemainCount(selectedItem.getRemainCount() - 1);

            if (selectedItem.getRemainCount() == 0) {
                // changeFinished runs later on an io thread, so it can run after coloredCount
                // below has already been incremented.
                io.reactivex.Maybe.fromCallable(Pixel3dViewModel::unitValue).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(unit -> onItemCompleted(selectedItem, unit));
            }

            coloredCount.incrementAndGet();
            postColoredCount();
        } else {
            if (vibrateEnabled) {
                vibrator.vibrate(100);
            }

            missCount.incrementAndGet();
        }

        resetFindState(true);
    }

    private void onItemCompleted(Pixel3dPaletteItem item, Unit unit) {
        changeFinished(item.getIndex(), true);
    }

    private static Unit unitValue() {
        return Unit.INSTANCE;
    }

    /**
     * Each palette index is passed to the engine plus one, so index 0 renders as 1.
     */
    private void renderColors(List<Integer> items) {
        if (colorEngine != null) {
            for (int index : items) {
                colorEngine.render(index + 1);
            }
        }
    }

    /**
     * Copies the stored counters and elapsed time and shows the top controller only when the
     * drawing already has misses or colored pixels.
     */
    public void initDrawing(Pixel3dDrawingItem existingDrawing) {
        missCount.set(existingDrawing.getMissCount());
        coloredCount.set(existingDrawing.getNumOfCurrentPixels());
        pixelTotal.set(existingDrawing.getNumOfPixels());
        elapsedTime = existingDrawing.getElapseTime();

        noProgress = missCount.get() == 0 && coloredCount.get() == 0;

        changeTopController(hasProgress());

        Log.d(TAG, "Pixel3dViewModel, initDrawing: " + existingDrawing.toString());
    }

    /**
     * The stopwatch resumes from elapsedTime. The null check keeps repeated calls from stacking
     * interval subscriptions; the period is the additional ad interval in milliseconds.
     */
    public void startTimer() {
        stopwatch.setTotalMillis(elapsedTime);
        stopwatch.start();

        if (timerDisposable == null) {
            timerDisposable = io.reactivex.Observable.interval(admobRepository.getAdditionalAdsInterval(), TimeUnit.MILLISECONDS)
                    .subscribe(this::onTimerTick);
        }
    }

    /**
     * A tick requests an interstitial through timeoutLive when one is allowed and sound is not
     * muted; when interstitials are not allowed, the ticks stop until startTimer runs again.
     */
    private void onTimerTick(Long tick) {
        if (shouldShowInterstitial()) {
            if (!muteRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST).firstElement().blockingGet()) {
                timeoutLive.postValue(true);
            }
        } else {
            stopTimer();
        }
    }

    /**
     * elapsedTime is updated only if the stopwatch was running, but the interval timer is always
     * stopped.
     */
    public void pauseTimer(boolean incomplete) {
        if (stopwatch.isRunning()) {
            stopwatch.stop(incomplete);
            elapsedTime = stopwatch.getElapsedMillis();
        }

        stopTimer();
    }

    public void stopTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Also true while totalCount is 0, before any palette has arrived, since 0 >= 0.
     */
    public boolean isColoringComplete() {
        Log.d(TAG, "Pixel3dViewModel, isColoringComplete: colored " + coloredCount.get() + " total " + totalCount);
        return coloredCount.get() >= totalCount;
    }

    private void finishColoring() {
        // totalCount must be non-zero here, because int division by zero throws
        // ArithmeticException; otherwise the result is 1 when complete and 0 before that.
        completionRatio = coloredCount.get() / totalCount;

        pauseTimer(false);

        finishedLive.postValue(true);
    }

    public void reset() {
        changeRenderState(RenderState.NONE);
        captureRequestLive.postValue(false);
        resetColoring();
        resetDoneLive.postValue(true);
    }

    /**
     * Zeroes the counters and elapsed time and saves a zeroed drawing. Once the stored sequences
     * are counted, it rebuilds the palette through loadPalettePairs. totalCount is kept. dirtyFlag
     * is raised so the next capture pushes the reset progress. Input stays enabled unless the item
     * is reward-blocked.
     */
    public void resetColoring() {
        stopwatch.reset();
        stopwatch.stop(false);
        elapsedTime = 0;
        missCount.set(0);
        coloredCount.set(0);
        completionRatio = 0;

        postColoredCount();
        missLive.postValue(false);

        drawingStore.saveItemAsync(
                new Pixel3dDrawingItem(pixelItem.getItemId(), elapsedTime, missCount.get(), totalCount, coloredCount.get(), false, 0)
        );

        // The count itself is not used; its arrival only triggers the palette reload.
        drawingStore.countSequences(pixelItem.getItemId())
                .subscribe(this::reloadAfterReset);

        finishedLive.postValue(false);

        changeRenderState(RenderState.NONE);

        resetLive.postValue(true);
        changeTopController(false);

        dirtyFlag.set(true);
        if (isRewardBlocked()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    private void reloadAfterReset(Integer integer) {
        loadPalettePairs();
    }

    public void saveDrawing() {
        // Without a loaded item there is nothing to save.
        if (pixelItem == null) {
            return;
        }

        String itemId = pixelItem.getItemId();

        Log.d(TAG, "Pixel3dViewModel, saveDrawing: elapseTime " + elapsedTime
                + " miss " + missCount.get()
                + " total " + totalCount
                + " colored " + coloredCount.get());

        drawingStore.saveItemAsync(
                new Pixel3dDrawingItem(itemId, elapsedTime, missCount.get(), totalCount, coloredCount.get(), false, 0));
    }

    public void setEnabled(boolean enabled) {
        enabledRelay.accept(enabled);
    }

    public boolean hasProgress() {
        return missCount.get() > 0 || coloredCount.get() > 0;
    }

    /**
     * Posts only when nothing is set yet or the visibility changes. getValue sees only values that
     * have already been delivered, so two calls before the main thread runs can both post.
     */
    private void changeTopController(boolean visible) {
        Log.d(TAG, "changeVisibleTopController " + visible);
        if (topControllerLive.getValue() == null) {
            topControllerLive.postValue(visible);
        } else {
            if (Optional.ofNullable(topControllerLive).map(LiveData::getValue).orElse(false) != visible) {
                topControllerLive.postValue(visible);
            }
        }
    }

    private void combinePalette(io.reactivex.Observable<List<Pixel3dDrawingSequence>> items) {
        // Handles only the first pair of sequences and palette; the work is subscribed on io and
        // observed on computation.
        Flowable.combineLatest(
                items.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                paletteRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                this::createPaletteItems)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation())
                .firstElement()
                .subscribe(this::createPalette);
    }

    /**
     * Draws every palette color, marks the palette ready and selects the first color with pixels
     * left; when none has pixels left, the drawing completes.
     */
    private void createPalette(List<Pixel3dPaletteItem> items) {
        Log.d(TAG, "Pixel3dViewModel, Pixel3dViewModel: createPalette");

        renderColors(
                Stream.ofNullable(items).map((com.annimon.stream.function.Function<Pixel3dPaletteItem, Integer>) Pixel3dPaletteItem::getIndex).toList()
        );

        paletteReadyLive.postValue(true);

        Stream.ofNullable(items)
                .filter((com.annimon.stream.function.Predicate<Pixel3dPaletteItem>) item -> item.getRemainCount() > 0)
                .findFirst()
                .ifPresentOrElse(item ->  //There is item remain
                        selectItem(items, item), () ->
                        completeWithItems(items));  //Nothing to color
    }

    private void selectItem(List<Pixel3dPaletteItem> items, Pixel3dPaletteItem item) {
        item.setSelected(true);
        selectedItemLive.postValue(item);

        drawingItemsLive.postValue(items);
    }

    /**
     * Keeps the items in drawingItems, which saveColorMeta prefers over the live list.
     */
    private void completeWithItems(List<Pixel3dPaletteItem> items) {
        finishColoring();

        changeRenderState(RenderState.COMPLETE);

        drawingItems = new ArrayList<>();
        drawingItems.addAll(items);
    }

    private void loadPalettePairs() {
        // Rereads the sequences from the store after a reset and pairs them with the current
        // palette map, using only the first emission.
        Flowable.combineLatest(
                drawingStore.observeSequences(pixelItem.getItemId()),
                paletteRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                Pair::create)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .firstElement()
                .map(pair -> paletteFromPair(pair))
                .subscribe(list -> selectFirstRemaining(list));
    }

    private List<Pixel3dPaletteItem> paletteFromPair(Pair<List<Pixel3dDrawingSequence>, Map<Integer, PaletteColor>> pair) {
        return createPaletteItems(pair.first, pair.second);
    }

    /**
     * Sets every item's finished flag from its remaining count, then selects the first color with
     * pixels left or finishes the drawing.
     */
    private void selectFirstRemaining(List<Pixel3dPaletteItem> items) {
        Stream.ofNullable(items)
                .forEach(item -> {
                    item.setFinished(item.getRemainCount() == 0);
                });
        Stream.ofNullable(items)
                .filter((com.annimon.stream.function.Predicate<Pixel3dPaletteItem>) item -> item.getRemainCount() > 0)
                .findFirst()
                .ifPresentOrElse(item -> selectRemaining(items, item),
                        () -> finishColoringNow());
    }

    private void selectRemaining(List<Pixel3dPaletteItem> items, Pixel3dPaletteItem item) {
        item.setSelected(true);
        selectedItemLive.postValue(item);

        drawingItemsLive.postValue(items);
    }

    private void finishColoringNow() {
        finishColoring();
    }

    /**
     * Called with a scene pixel and its color. When a capture is pending, it renders a preview
     * bitmap and signals captureRelay. Otherwise it captures the thumbnail and pushes progress
     * over the bridge. Either way the color meta is saved. An EglCore is held from start to end of
     * the call.
     */
    public void onCaptureScene(int pixelIndex, float x, float y, float z, ColorInfo color) {
        Log.d(TAG, "Pixel3dViewModel, onCaptureScene: tryColorOnCurrentCycle " + dirtyFlag.get()
                + " needRestoreColoredData " + needRestoreColoredData.get());

        com.cyvotor.pablo.pixel3d.encoder.gles.EglCore eglCore = new com.cyvotor.pablo.pixel3d.encoder.gles.EglCore();
        eglCore.acquire();

        if (encoder != null) {
            try {
                // A failure here is logged and the capture still goes ahead.
                encoder.makeCurrent();
            } catch (EglCoreException e) {
                e.printStackTrace();
                CrashLogger.logException(Pixel3dViewModel.class.getSimpleName(),
                        "onCaptureScene offScreenSurfaceHolder makeCurrent error", e);
            }
        }

        if (Optional.ofNullable(captureRequestLive).map(LiveData::getValue).orElse(false)) {
            Pixel3dRenderer pixel3dRenderer = new Pixel3dRenderer();

            previewBitmap = pixel3dRenderer.renderBitmap(pixelIndex, x, y, z, color.getR(), color.getG(), color.getB());
            captureRelay.accept(true);

            // Clears the request so the next scene callback takes the thumbnail path.
            captureRequestLive.postValue(false);
        } else {
            int[] rgb = new int[]{color.getR(), color.getG(), color.getB()};

            Optional.ofNullable(pixel3dThumbnail).ifPresent(thumbnail -> {
                thumbnail.captureTexture(pixelIndex, x, y, z, rgb);
            });

            // Requires loadItem to have created the thumbnail, since get on an empty Optional has
            // no value to return.
            String thumbnailPath = Optional.ofNullable(pixel3dThumbnail).map(Pixel3dThumbnail::getThumbnailPath).get();
            long timestamp = System.currentTimeMillis();

            // Pushes full progress after taps, a reset or a detected missing thumbnail; after a
            // backup restore with no taps, it pushes only the percentage.
            if (dirtyFlag.get() || needRestoreColoredData.get()) {
                upsertItemAsync(thumbnailPath, timestamp);
            } else if (pendingSave.get()) {
                // Passes the item's used timestamp, or the current time when no item is loaded.
                upsertItemPercent(thumbnailPath, pixelItem != null ? pixelItem.getUsedTimestamp() : System.currentTimeMillis());
            }
        }

        // Builds an opaque ARGB color from the scene color's channels.
        int colorARGB = Color.argb(255, color.getR(), color.getG(), color.getB());

        saveColorMeta(pixelItem.getItemId(), colorARGB, paletteCount);

        eglCore.release();
    }

    /**
     * Skips repeated states. A request for COMPLETE while COLORING is turned into
     * COMPLETE_ANIMATION, and onCompleteAnimationEnd later turns that into COMPLETE. The previous
     * state is read with getValue, so a value still pending from postValue is not seen.
     */
    public void changeRenderState(RenderState state) {
        RenderState before = getRenderState();

        Log.d(TAG, "Pixel3dViewModel, changeRenderState: before " + before + " state " + state);

        if (state == before) {
            return;
        }

        if (state == RenderState.COMPLETE) {
            if (before == RenderState.COLORING) {
                state = RenderState.COMPLETE_ANIMATION;
            }
        }

        renderState.postValue(state);
    }

    public void onCompleteAnimationEnd() {
        if (getRenderState() == RenderState.COMPLETE_ANIMATION) {
            renderState.postValue(RenderState.COMPLETE);
        }
    }

    public RenderState getRenderState() {
        // Falls back to NONE when no state has been delivered yet.
        return Optional.ofNullable(renderState).map(LiveData::getValue).orElse(RenderState.NONE);
    }

    /**
     * Acts only while the state is COLORING, so a drawing that was opened already complete, and
     * whose state is COMPLETE, is not saved or reported here.
     */
    public void finishItem() {
        if (getRenderState() == RenderState.COLORING) {
            saveDrawing();
            reportComplete();
            sendCompletionCount();
        }
    }

    private void sendCompletionCount() {
        // Skipped when no bridge is available.
        Optional.ofNullable(modules.getBridge())
                .ifPresent(this::addCompletionCount);
    }

    private void addCompletionCount(Pixel3dBridge bridge) {
        try {
            bridge.addCompletionCount(pixelItem.getItemId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Item ids that contain "import" are reported under "pixelation"; other ids are reported under
     * themselves and also notify the bridge that normal coloring completed.
     */
    public void reportComplete() {
        String itemId = Optional.ofNullable(pixelItem).map(PixelItem::getItemId).orElse("");

        if (itemId.contains("import")) {
            analytics.sendEvent("pixelation", StatEvent.ITEM_COMPLETE);
        } else {
            analytics.sendEvent(itemId, StatEvent.ITEM_COMPLETE);

            Optional.ofNullable(modules)
                    .map(PixelBridgeController::getBridge)
                    .ifPresent(Pixel3dViewModel::sendColoringCompleted);
        }
    }

    public void reportUse() {
        String itemId = Optional.ofNullable(pixelItem).map(PixelItem::getItemId).orElse("");

        if (itemId.contains("import")) {
            analytics.sendEvent("pixelation", StatEvent.ITEM_USE);
        } else {
            analytics.sendEvent(itemId, StatEvent.ITEM_USE);
        }
    }

    private void upsertItemAsync(String thumbnail, long timestamp) {
        String itemId = pixelItem.getItemId();
        // Example: 250 of 500 colored gives a percentage of 50.0 and colored 0; colored becomes 1
        // only when every pixel is done.
        float percentage = (float) coloredCount.get() / (float) totalCount * 100f;
        int colored = (coloredCount.get() / totalCount);

        // Skipped when no bridge is available.
        Optional.ofNullable(modules.getBridge()).ifPresent(bridge -> {
            upsertPixelItem(itemId, thumbnail, timestamp, percentage, colored, bridge);
        });
    }

    /**
     * Sends the item's upsert first and the update event after it; a RemoteException skips
     * whatever is left.
     */
    private void upsertPixelItem(String itemId, String thumbnail, long timestamp, float percentage, int colored, Pixel3dBridge bridge) {
        try {
            if (noProgress) {
                bridge.showSaveToast();
            }

            bridge.upsertPixelItem(itemId, thumbnail, true,
                    timestamp, percentage);

            bridge.postUpdateEvent(itemId, thumbnail, timestamp, colored);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void upsertItemPercent(String thumbnail, long timestamp) {
        String itemId = pixelItem.getItemId();
        float percentage = (float) coloredCount.get() / (float) totalCount * 100f;

        Optional.ofNullable(modules.getBridge()).ifPresent(bridge -> {
            upsertPixelItemOnly(itemId, thumbnail, timestamp, percentage, bridge);
        });
    }

    private static void upsertPixelItemOnly(String itemId, String thumbnail, long timestamp, float percentage, Pixel3dBridge bridge) {
        try {
            bridge.upsertPixelItem(itemId, thumbnail, true, timestamp, percentage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a drawing from backup files. Plain sequences are marked as answers, then merged
     * with the counted answers by sequence position. The counters and flags are restored and the
     * item is saved with its backup flag cleared. Once the palette arrives, each sequence gets its
     * color from the Cocos box map, the result is stored, and the palette is built from it.
     */
    public void restoreFromBackup(Pixel3dDrawingItem existingDrawing) {
        if (existingDrawing == null) {
            return;
        }

        List<Pixel3dDrawingSequence> sequences = BackupRestorer.readPixel3dSequences(pixelItem.getItemId(), "utf-8");
        // Retries with utf-32 only when utf-8 gives an empty list; a null result is left as is.
        if (sequences != null && sequences.size() == 0) {
            sequences = BackupRestorer.readPixel3dSequences(pixelItem.getItemId(), "utf-32");
        }

        List<Pixel3dDrawingSequence> answers = BackupRestorer.readPixel3dSequencesWithCounts(pixelItem.getItemId(), "utf-8");
        if (answers != null && answers.size() == 0) {
            answers = BackupRestorer.readPixel3dSequencesWithCounts(pixelItem.getItemId(), "utf-32");
        }

        // Only the plain sequences become answers, with -1 placeholders for color index and color.
        Stream.ofNullable(sequences).forEach(Pixel3dViewModel::markAnswer);

        // Concatenating answers first means each merge below folds the counted answer before the
        // plain sequences at that position.
        Map<Integer, List<Pixel3dDrawingSequence>> answerGroupMap =
                Stream.concat(Stream.ofNullable(answers), Stream.ofNullable(sequences))
                        .collect(com.annimon.stream.Collectors.groupingBy((com.annimon.stream.function.Function<Pixel3dDrawingSequence, Integer>) Pixel3dDrawingSequence::getSequence));

        List<Pixel3dDrawingSequence> mergedSequences = Stream.ofNullable(answerGroupMap.values())
                .map(Pixel3dViewModel::mergeSequences)
                .toList();

        existingDrawing.setNeedBackup(false);

        // drawingRestored keeps initDrawingDatas from replacing the restored coloredCount;
        // pendingSave makes the next capture push the percentage.
        drawingRestored.set(true);
        pendingSave.set(true);

        missCount.set(existingDrawing.getMissCount());
        coloredCount.set(existingDrawing.getNumOfCurrentPixels());
        elapsedTime = existingDrawing.getElapseTime();

        changeTopController(hasProgress());

        drawingStore.saveItemAsync(existingDrawing);


        // Refills in place, so getSequencesForRelay and checkIsCompletedBeforeScene see the merged
        // list; on this path the field is still the ArrayList from its initializer, because
        // loadItem returns before reassigning it.
        drawingSequences.clear();
        drawingSequences.addAll(mergedSequences);

        // Deferred through fromCallable, so the list is read at subscription, after the refill
        // above.
        io.reactivex.Observable<List<Pixel3dDrawingSequence>> drawings = io.reactivex.Observable.fromCallable(this::getSequencesForRelay);

        initSequences(mergedSequences);

        Flowable.combineLatest(
                paletteRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                drawings.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                (io.reactivex.functions.BiFunction<Map<Integer, PaletteColor>, List<Pixel3dDrawingSequence>, List<Pixel3dPaletteItem>>) (map, list) -> {
                    // Every sequence position needs an entry in the box map, since its color id is
                    // read without a check.
                    Pixel3dBoxContainer pixel3dBox = CocosLifeCycle.getPixel3dBox();
                    Map<Integer, Pixel3dBox> boxMap = pixel3dBox.getBoxMap();

                    if (boxMap.size() > 0) {
                        Stream.ofNullable(list).forEach(item -> item.setColorIndex(boxMap.get(item.getSequence()).getColorId()));

                        drawingStore.insertSequences(list).subscribe();

                        return createPaletteItems(list, map);
                    }

                    // An empty box map yields no items, which finishPalette then treats as nothing
                    // to complete.
                    return Collections.emptyList();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).firstElement()
                .subscribe(this::finishPalette);
    }

    private static void markAnswer(Pixel3dDrawingSequence sequence) {
        sequence.setAnswer(true);
        sequence.setColorIndex(-1);
        sequence.setColor(-1);
    }

    // Folds all sequences sharing one position into a single one.
    private static Pixel3dDrawingSequence mergeSequences(List<Pixel3dDrawingSequence> group) {
        // groupingBy never makes an empty group, so reduce always has a first element for get.
        return Stream.ofNullable(group)
                .reduce((com.annimon.stream.function.BiFunction<Pixel3dDrawingSequence, Pixel3dDrawingSequence, Pixel3dDrawingSequence>) Pixel3dDrawingSequence::merge)
                .get();
    }

    private List<Pixel3dDrawingSequence> getSequencesForRelay() {
        return drawingSequences;
    }

    /**
     * Mirrors createPalette for the backup path, but it completes only when the list is non-empty
     * and does not store drawingItems.
     */
    private void finishPalette(List<Pixel3dPaletteItem> items) {
        renderColors(
                Stream.ofNullable(items).map((com.annimon.stream.function.Function<Pixel3dPaletteItem, Integer>) Pixel3dPaletteItem::getIndex).toList()
        );

        paletteReadyLive.postValue(true);

        Stream.ofNullable(items)
                .filter((com.annimon.stream.function.Predicate<Pixel3dPaletteItem>) item -> item.getRemainCount() > 0)
                .findFirst()
                .ifPresentOrElse(item ->  //There is item remain
                        selectFirst(items, item),
                        () -> completeIfNotEmpty(items));  //Nothing to color
    }

    private void selectFirst(List<Pixel3dPaletteItem> items, Pixel3dPaletteItem remainItem) {
        remainItem.setSelected(true);
        selectedItemLive.postValue(remainItem);

        drawingItemsLive.postValue(items);
    }

    private void completeIfNotEmpty(List<Pixel3dPaletteItem> items) {
        if (items.size() > 0) {
            finishColoring();

            changeRenderState(RenderState.COMPLETE);
        }
    }

    /**
     * Built from stored metadata rather than recorded taps, so the remaining count is -1 and the
     * item is neither selected nor finished.
     */
    private static Pixel3dPaletteItem toPaletteItem(PaletteMeta meta) {
        return new Pixel3dPaletteItem(meta.getIndex(), meta.getColor(), meta.getTotalCount(), -1,
                false, false);
    }

    public List<Pixel3dPaletteItem> toPaletteItems(Pixel3dColorMeta meta) {
        return Stream.ofNullable(meta.getPaletteMetas())
                .map(Pixel3dViewModel::toPaletteItem)
                .toList();
    }

    /**
     * Groups the recorded sequences by color index and counts the answered ones per color. A
     * palette item counts as finished when its total is at least that count. A color with no
     * recorded entries compares with Integer.MAX_VALUE and never counts. Completion needs at least
     * one item and every item to count. Example: totals 10 and 5 against answered counts 10 and 5
     * mark the state COMPLETE.
     */
    public boolean checkIsCompletedBeforeScene(List<Pixel3dPaletteItem> paletteItemList) {
        boolean complete = false;

        // With no recorded sequences the result is false and the render state is left as it was.
        if (ListUtils.isNotEmpty(drawingSequences)) {
            List<Pair<Integer, Integer>> finishedList =
                    Stream.ofNullable(Stream.ofNullable(drawingSequences)
                            .collect(com.annimon.stream.Collectors.groupingBy((com.annimon.stream.function.Function<Pixel3dDrawingSequence, Integer>) Pixel3dDrawingSequence::getColorIndex))
                            .entrySet())
                            .map((com.annimon.stream.function.Function<Map.Entry<Integer, List<Pixel3dDrawingSequence>>, Pair<Integer, Integer>>) entry ->
                                    new Pair<>(entry.getKey(), (int) Stream.ofNullable(entry.getValue())
                                            .filter((com.annimon.stream.function.Predicate<Pixel3dDrawingSequence>) Pixel3dDrawingSequence::isAnswer).count()))
                            .toList();

            int finishCount = (int) Stream.ofNullable(paletteItemList)
                    .map((com.annimon.stream.function.Function<Pixel3dPaletteItem, Pair<Integer, Integer>>) item -> new Pair<>(item.getIndex(), item.getTotalCount()))
                    .filter((com.annimon.stream.function.Predicate<Pair<Integer, Integer>>) item -> item.second >= Stream.ofNullable(finishedList)
                            .filter((com.annimon.stream.function.Predicate<Pair<Integer, Integer>>) counts -> counts.first == item.first)
                            .map((com.annimon.stream.function.Function<Pair<Integer, Integer>, Integer>) counts -> counts.second)
                            .findLast()
                            .orElse(Integer.MAX_VALUE))
                    .count();

            Log.d(TAG, "checkIsCompletedBeforeScene: finishCount " + finishCount + " paletteCount " + paletteItemList.size());

            complete = finishCount > 0 && finishCount == paletteItemList.size();

            if (complete) {
                changeRenderState(RenderState.COMPLETE);
            }
        }

        return complete;
    }

    /**
     * Items locked behind a subscription or ad get no list unless the user is premium, and the
     * list is posted only the first time.
     */
    public void initDrawingItems(List<Pixel3dPaletteItem> paletteItems) {
        if (!isPremium() && (subscription || advertisement)) {
            //premium item
            return;
        }

        if (drawingItemsLive.getValue() == null) {
            drawingItemsLive.postValue(paletteItems);
        }
    }

    private List<Pixel3dPaletteItem> drawingItems;

    /**
     * Uses drawingItems when completion stored them at load. Otherwise it falls back to the live
     * palette list, or to an empty list. Only each item's index, color and total are kept.
     */
    private void saveColorMeta(String itemId, int colorARGB, int paletteCount) {
        List<Pixel3dPaletteItem> drawingItems = Optional.ofNullable(this.drawingItems).orElse(Collections.EMPTY_LIST);

        List<Pixel3dPaletteItem> liveItems = ListUtils.isEmpty(drawingItems)
                ? Optional.ofNullable(drawingItemsLive)
                .map(MutableLiveData::getValue)
                .orElse(Collections.EMPTY_LIST)
                : drawingItems;

        List<PaletteMeta> paletteMetas =
                Stream.ofNullable(liveItems)
                        .map(Pixel3dViewModel::toPaletteMeta)
                        .toList();

        Pixel3dColorMeta meta = new Pixel3dColorMeta(itemId,
                colorARGB,
                paletteCount,
                paletteMetas);

        drawingStore.insertColorMeta(meta);
    }

    private static PaletteMeta toPaletteMeta(Pixel3dPaletteItem item) {
        PaletteMeta meta = new PaletteMeta();
        meta.setIndex(item.getIndex());
        meta.setColor(item.getColor());
        meta.setTotalCount(item.getTotalCount());
        return meta;
    }

    /**
     * Blocks for the first emission and keeps the last stored meta; with none stored it returns a
     * default with color -1, palette count 0 and no palettes.
     */
    public Pixel3dColorMeta loadColorMeta(String itemId) {
        return Stream.ofNullable(
                drawingStore.observeColorMetas(itemId).firstElement().blockingGet())
                .findLast().orElse(new Pixel3dColorMeta(itemId, -1, 0, Collections.emptyList()));
    }

    //Encoder display
    public void initEncoder() {
        encoder = new com.cyvotor.pablo.pixel3d.encoder.gles.EglSurfaceHolder();
    }

    /**
     * The field keeps its reference after release.
     */
    public void releaseEncoder() {
        if (encoder != null) {
            encoder.release();
        }
    }

    /**
     * A RemoteException is dropped without logging.
     */
    private static void sendColoringCompleted(Pixel3dBridge bridge) {
        try {
            bridge.sendAppEventNormalColoringCompleted();
        } catch (RemoteException e) {
        }
    }

    /**
     * Both subscriptions go into disposables, so release ends them.
     */
    private void subscribeAds() {
        Log.d(TAG, "subscribeAds: init");

        disposables.add(
                modules.getRewardVideoClosed()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .subscribe(this::onAdsResult)
        );

        disposables.add(
                modules.getInterstitialClosed()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .subscribe(this::markAdsShown)
        );
    }

    /**
     * Acts only on results for the current item. A reward posts rewardedLive. A pending
     * requestRewardTool subject gets the requested tool type, or -1 when no reward was granted,
     * and then completes.
     */
    private void onAdsResult(AdsResult adsResult) {
        if (CharSequenceUtils.contentEquals(Optional.ofNullable(pixelItem).map(PixelItem::getItemId).orElse(""), adsResult.getItemId())) {
            if (adsResult.isRewarded()) {
                rewardedLive.postValue(true);
            }

            // A PublishSubject does not replay, so the result reaches it only if someone has
            // subscribed by now.
            if (rewardSubject != null && rewardSubject.hasObservers()) {
                Log.d(TAG, "subscribeAds: tooltype " + rewardToolType + " rewarded " + adsResult.isRewarded());

                rewardSubject.onNext(adsResult.isRewarded() ? rewardToolType : -1);
                rewardSubject.onComplete();
            }
        }
    }

    private void markAdsShown(Unit unit) {
        adsShown = true;
    }

    /**
     * Example: lastAdTime 10,000, adsInterval 60,000 and now 65,000 give 55,000, which is less
     * than 60,000, so this returns false.
     */
    public boolean canShowAds() {
        return System.currentTimeMillis() - lastAdTime >= adsInterval;
    }

    public void requestRewardAds() {
        modules.runWhenConnected(this::showRewardAds);
    }

    private void showRewardAds() {
        try {
            if (pixelItem != null && modules.getBridge() != null) {
                modules.getBridge().showRewardAds(pixelItem.getItemId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private int rewardToolType;
    private io.reactivex.subjects.PublishSubject<Integer> rewardSubject;

    /**
     * Each call replaces the previous subject; the caller has to subscribe before the ad result
     * arrives, or onAdsResult skips it.
     */
    public io.reactivex.subjects.PublishSubject<Integer> requestRewardTool(int tooltype) {
        this.rewardToolType = tooltype;
        rewardSubject = io.reactivex.subjects.PublishSubject.create();

        requestRewardAds();

        return rewardSubject;
    }

    /**
     * Premium users, subscription or ad items, and sessions that already saw an interstitial never
     * get one here. In recolor mode, a complete drawing that was changed again counts as not
     * complete.
     */
    public boolean canShowAdsFor(boolean recolorMode) {
        if (isPremium() || subscription || advertisement || adsShown) {
            return false;
        }

        boolean completed = isColoringComplete();

        if (recolorMode) {
            completed = !dirtyFlag.get() && completed;
        }

        return canShowAds() && !completed;
    }

    /**
     * Requires a connection. Premium users and subscription items with ads blocked get no
     * interstitial.
     */
    public boolean shouldShowInterstitial() {
        if (PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected()) {
            if (isPremium() || (subscription && adsBlocked)) {
                return false;
            }

            return true;
        }

        return false;
    }

    public void showInterstitial(boolean listColor) {
        modules.runWhenConnected(() -> showInterstitialAds(listColor));
    }

    private void showInterstitialAds(boolean listColor) {
        try {
            modules.getBridge().showInterstitialAds(listColor);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until billing emits its first value.
     */
    public boolean isPremium() {
        return modules.getBilling().getAnyValid().firstElement().blockingGet();
    }

    /**
     * True for premium users and for items that are neither subscription nor ad items. It is also
     * true for the user's own items that are not ad items; that last check reads pixelItem, so an
     * item must be loaded.
     */
    public boolean isRestricted() {
        return isPremium()
                || (!subscription && !advertisement)
                || (!advertisement && pixelItem.isMy());
    }

    /**
     * Enlarges the bitmap by displayScale around its center, then shifts it up by verticalOffset.
     * Example: a 100x200 bitmap becomes 120x240, with dx -10 and dy -(20 + verticalOffset).
     */
    public Matrix createOverscanMatrix(Bitmap bitmap, float verticalOffset) {
        Matrix matrix = new Matrix();

        matrix.reset();

        matrix.postScale(displayScale, displayScale);

        float postWidth = bitmap.getWidth() * displayScale;
        float postHeight = bitmap.getHeight() * displayScale;

        float dx = -((postWidth - bitmap.getWidth()) * 0.5f);
        float dy = -((postHeight - bitmap.getHeight()) * 0.5f + verticalOffset);

        matrix.postTranslate(dx, dy);

        return matrix;
    }

    /**
     * Scales the bitmap to the target width, shrunk by 4% when useInset is set. It centers the
     * bitmap on both axes and shifts it up by half of verticalOffset. Example: a 500 wide bitmap
     * in a width of 1000 with inset gets scale 1.92 and dx (1000 - 960) / 2 = 20.
     */
    public Matrix createFitMatrix(Bitmap bitmap, float verticalOffset, int width, int height, boolean useInset) {
        Matrix matrix = new Matrix();

        matrix.reset();

        float scale = (float) width / (float) bitmap.getWidth();

        if (useInset) {
            scale *= 0.96f;
        }

        matrix.postScale(scale, scale);

        float dx = (width - bitmap.getWidth() * scale) * 0.5f;
        float dy = (height - bitmap.getHeight() * scale) * 0.5f - verticalOffset * 0.5f;

        matrix.postTranslate(dx, dy);

        return matrix;
    }

    /**
     * The meta Optional always has a value, since loadColorMeta falls back to a default; the
     * bitmap is decoded only if the file exists.
     */
    public Pair<Optional<Bitmap>, Optional<Pixel3dColorMeta>> loadBitmapAndMeta(String thumbnail, String itemId) {
        Pixel3dColorMeta meta = loadColorMeta(itemId);

        File thumbnailFile = new File(thumbnail);
        return Pair.create(
                Optional.ofNullable(thumbnailFile.exists() ? ImageUtils.decodeUnscaled(thumbnail) : null),
                Optional.ofNullable(meta));
    }

    /**
     * Blocks input after a reset for ad items that are neither premium nor rewarded.
     */
    private boolean isRewardBlocked() {
        return !isPremium() && advertisement && !Optional.ofNullable(rewardedLive)
                .map(LiveData::getValue)
                .orElse(false);
    }

    public int getTooltype() {
        return tooltype;
    }

    private void postColoredCount() {
        coloredCountLive.postValue(coloredCount.get());
    }


    /**
     * Refills subscription tools before checking. pendingFind enters find mode without consuming a
     * tool. Otherwise a tool is consumed if one is available, and failing that, find mode is
     * cleared without posting findLive false.
     */
    public void startFind() {
        advantageManager.refillSubscriptionTools();

        if (pendingFind) {
            findState.postValue(FindState.FIND);
            findLive.postValue(true);
        } else if (advantageManager.consumeTool4Alt()) {
            findState.postValue(FindState.FIND);
            findLive.postValue(true);
        } else {
            resetFindState(true);
        }
    }


    /**
     * findLive is posted false only when a find was active and notify is false. The check uses
     * getValue, which does not see a value still pending from postValue.
     */
    public void resetFindState(boolean notify) {
        if (Optional.ofNullable(findState.getValue()).orElse(FindState.NONE) != FindState.NONE) {
            if (!notify) {
                findLive.postValue(false);
            }
        }

        findState.postValue(FindState.NONE);
    }

    public MutableLiveData<FindState> getFindStateLive() {
        return findState;
    }

    public boolean canClaimDailyTool(int toolType) {
        return advantageManager.canClaimDaily(toolType);
    }

    public SingleLiveEvent<Integer> getLackingTool() {
        return advantageManager.lackingTool;
    }

    public BehaviorRelay<Boolean> getRewardLoadState() {
        return modules.getRewardVideoLoadState();
    }

    public void requestCharge(int toolType) {
        advantageManager.chargeRequests.onNext(toolType);
    }

    public void syncAdvantage() {
        modules.runWhenConnected(this::upsertAdvantage);
    }


    /**
     * Reads the tool list by position, so it needs at least six entries: 3 is sent as the flag
     * tool, 2 as find, 4 as find-jump and 5 as fence.
     */
    private void upsertAdvantage() {
        Advantage advantage = advantageManager.getOrCreateAdvantage();

        if (advantage == null) {
            return;
        }

        ToolItem flagTool = advantage.getToolItems().get(3);
        ToolItem findTool = advantage.getToolItems().get(2);
        ToolItem findJumpTool = advantage.getToolItems().get(4);
        ToolItem fenceTool = advantage.getToolItems().get(5);

        try {
            modules.getBridge().upsertAdvantageFindTool(advantage.getId(),
                    advantage.getSeen2dTryToast(), advantage.getSeen3dTryToast(),
                    flagTool.getId(), flagTool.getCount(), flagTool.getLastChargedDate(), flagTool.getLastChargedCount(),
                    findTool.getId(), findTool.getCount(), findTool.getLastChargedDate(), findTool.getLastChargedCount(),
                    findJumpTool.getId(), findJumpTool.getCount(), findJumpTool.getLastChargedDate(), findJumpTool.getLastChargedCount(),
                    fenceTool.getId(), fenceTool.getCount(), fenceTool.getLastChargedDate(), fenceTool.getLastChargedCount()
            );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
