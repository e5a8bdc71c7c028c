/*
 * Holds the state of easy playback for a pixel image. The view drives it through onPlayClicked,
 * onStopClicked and onPolicyTick, and it observes the LiveData and event fields exposed here.
 * Playback itself lives in a PixelProcessor, while an EasyModePolicy chosen by setAutoPlayEnabled
 * gates play and pause. Per-item palette state and the last-use date are stored in an
 * EasyStateCache. Every Rx subscription goes into one CompositeDisposable, which is disposed in
 * onCleared.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.presentation.easy.BaseEasyState;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;
import com.cyvotor.pablo.pixel2d.playback.PixelProcessor;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicBoolean;

public class EasyModeViewModel extends AndroidViewModel {
    /**
     * The tracker, cache and logger are never assigned in this class, so they must be set before
     * the methods that use them run.
     */
    StatTracker statTracker;
    EasyStateCache easyStateCache;
    EventLogger eventLogger;
    private MutableLiveData<Boolean> autoPlayLive = new MutableLiveData<>();
    /**
     * Only defaultPolicy posts mainEvent and errorEvent: mainEvent when a play is refused for
     * today, and errorEvent on every pause attempt.
     */
    private SingleLiveEvent<Unit> mainEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Unit> errorEvent = new SingleLiveEvent<>();
    /**
     * Set to true whenever defaultPolicy refuses a play; nothing in this class sets it back to
     * false.
     */
    AtomicBoolean pendingAutoPlay = new AtomicBoolean(false);
    /**
     * Set when onPlayClicked approves a play while playingState is false; nothing here clears it.
     */
    AtomicBoolean userStarted = new AtomicBoolean(false);
    private SingleLiveEvent<Boolean> playToggleEvent = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> playingState = new MutableLiveData<>();
    /**
     * bindPixelData loads it, the click handlers toggle it, and getScale, getFrameIndex and
     * isPixelPlaying read from it.
     */
    private PixelProcessor pixelProcessor = new PixelProcessor();
    private CompositeDisposable disposables = new CompositeDisposable();
    private float scaleFactor = 0.0f;
    /**
     * Active while auto play is enabled: it allows every play and pause and records nothing, so
     * the daily limit does not apply.
     */
    private EasyModePolicy nonePolicy = new EasyModePolicy() {
        @Override
        public boolean canPlay() {
            return true;
        }

        @Override
        public boolean canSkip() {
            return true;
        }

        @Override
        public void onPlayed() {
        }
    };
    // Easy mode may be played once per day and cannot be paused.
    private EasyModePolicy defaultPolicy = new EasyModePolicy() {
        @Override
        public boolean canPlay() {
            // Besides answering, a refusal posts mainEvent and sets pendingAutoPlay, so every
            // refused call posts again.
            if (EasyModeViewModel.this.isSameDay(EasyModeViewModel.this.easyStateCache.getLastUseDate())) {
                EasyModeViewModel.this.mainEvent.postValue(Unit.FIRST);
                EasyModeViewModel.this.pendingAutoPlay.set(true);
                return false;
            }
            return true;
        }

        @Override
        public boolean canSkip() {
            EasyModeViewModel.this.errorEvent.postValue(Unit.FIRST);
            return false;
        }

        @Override
        public void onPlayed() {
            // Reached only through onPolicyTick, so a day counts as used only once that method has
            // been called.
            EasyModeViewModel.this.easyStateCache.setLastUseDate(System.currentTimeMillis());
        }
    };
    /**
     * Starts as defaultPolicy; setAutoPlayEnabled switches between the two policy instances, which
     * have no fields of their own.
     */
    private EasyModePolicy policy = this.defaultPolicy;

    interface EasyModePolicy {
        boolean canSkip();

        boolean canPlay();

        void onPlayed();
    }

    public EasyModeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getAutoPlayLive() {
        return this.autoPlayLive;
    }

    public SingleLiveEvent<Unit> getMainEvent() {
        return this.mainEvent;
    }

    public SingleLiveEvent<Unit> getErrorEvent() {
        return this.errorEvent;
    }

    public AtomicBoolean getPendingAutoPlay() {
        return this.pendingAutoPlay;
    }

    public AtomicBoolean getUserStarted() {
        return this.userStarted;
    }

    public SingleLiveEvent<Boolean> getPlayToggleEvent() {
        return this.playToggleEvent;
    }

    public MutableLiveData<Boolean> getPlayingState() {
        return this.playingState;
    }

    /**
     * Posts false to playingState and forwards each processor playState value to autoPlayLive,
     * except the first one, which skip(1) drops. Each call adds a new subscription to disposables.
     */
    public void resetPlayingState() {
        this.playingState.postValue(false);
        this.disposables.add(this.pixelProcessor.playState.skip(1L).subscribe(this.autoPlayLive::postValue));
    }

    public void setAutoPlayEnabled(boolean enabled) {
        if (enabled) {
            this.policy = this.nonePolicy;
        } else {
            this.policy = this.defaultPolicy;
        }
    }

    public void bindPixelData(PixelImage pixelImage, int screenHeight, float displayScale) {
        this.pixelProcessor.load(pixelImage, this.disposables);
        // The scale is recomputed only for grids of 14 or more; otherwise the previous value
        // (initially 0) stays. Example: 47dp truncated to 141 px, screenHeight = 564,
        // displayScale = 2 gives 141 / 564 / 2 = 0.125.
        if (pixelImage.getColorCount() >= 14) {
            this.scaleFactor = (float) ((int) DisplayUtils.dipToPx(47.0f)) / screenHeight * 1.0f;
            this.scaleFactor /= displayScale;
        }
    }

    /**
     * Handles three cases. While playingState is false, an approved play sets userStarted and
     * posts playToggleEvent(true) instead of toggling the processor. While the processor is
     * playing, a press asks to pause through canSkip. Otherwise it asks to resume through canPlay.
     * playingState must already hold a value, because getValue is unboxed.
     */
    public void onPlayClicked() {
        if (!this.playingState.getValue().booleanValue()) {
            if (this.policy.canPlay()) {
                this.userStarted.set(true);
                this.playToggleEvent.postValue(true);
            }
        } else if (isPixelPlaying()) {
            pauseIfAllowed();
        } else {
            playIfAllowed();
        }
    }

    /**
     * Toggles the processor without any policy check, unlike the play button.
     */
    public void onStopClicked() {
        this.pixelProcessor.toggle();
    }

    private void playIfAllowed() {
        if (this.policy.canPlay()) {
            this.pixelProcessor.toggle();
        }
    }

    private void pauseIfAllowed() {
        if (this.policy.canSkip()) {
            this.pixelProcessor.toggle();
        }
    }

    public int getFrameIndex() {
        return this.pixelProcessor.getFrameIndex();
    }

    /**
     * Returns the scale from bindPixelData only while the processor is playing, and 0 otherwise.
     */
    public float getScale() {
        if (isPixelPlaying()) {
            return this.scaleFactor;
        }
        return 0.0f;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Evicts the cache's oldest stored state, then disposes every subscription this model
        // added, including the processor load.
        this.easyStateCache.evictOldestState();
        this.disposables.dispose();
    }

    public void recordSelection(String itemId) {
        this.statTracker.sendEasyMode(itemId);
        this.eventLogger.sevenmodeOn();
    }

    public boolean isPixelPlaying() {
        return this.pixelProcessor.isPlaying();
    }

    /**
     * Equivalent to: fromGallery, or itemId matches "usrp", or itemId contains
     * "pixel_import_item". itemId must be non-null when fromGallery is false and the "usrp" test
     * fails, since contains is then called on it.
     */
    public boolean shouldAutoPlay(String itemId, boolean fromGallery) {
        return ((CharSequenceUtils.contains2(itemId, "usrp") && !fromGallery) || fromGallery || itemId.contains("pixel_import_item"));
    }

    /**
     * Stores the image's palette group tables (as restored by restoreSnapshot) under key itemId.
     */
    public void saveItem(String itemId, PixelImage pixelImage) {
        this.easyStateCache.putState(itemId, BaseEasyState.create(pixelImage.getColorToGroup(), pixelImage.getShiftedGroupIndices(), pixelImage.getDuplicateGroups(), pixelImage.getGroupToIndex(), pixelImage.getSortedColors(), pixelImage.getPaletteGroups(), pixelImage.getUniqueGroupKeys(), pixelImage.getKeyToPosition()));
    }

    public Observable<BaseEasyState> observeItem(String itemId) {
        return this.easyStateCache.loadState(itemId);
    }

    /**
     * Two times count as the same day when DateFormats.formatDate gives equal strings, so the day
     * boundary follows that formatter.
     */
    private boolean isSameDay(long time) {
        return TextUtils.equals(DateFormats.formatDate(System.currentTimeMillis()), DateFormats.formatDate(time));
    }

    /**
     * Delegates to the active policy: defaultPolicy records now as the last use, and nonePolicy
     * does nothing.
     */
    public void onPolicyTick() {
        this.policy.onPlayed();
    }

    /**
     * Reports whether the cache still has a tooltip pending; clearRecord marks it as shown.
     */
    public boolean isRecorded() {
        return this.easyStateCache.isTooltipPending();
    }

    public void clearRecord() {
        this.easyStateCache.markTooltipShown();
    }

    public void markWatched() {
        this.eventLogger.sevenmodeSubscription();
    }
}
