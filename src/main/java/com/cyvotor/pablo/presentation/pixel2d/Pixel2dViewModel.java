/*
 * Holds the state of one pixel-coloring session for a fragment and exposes it through LiveData and
 * a relay. It loads a saved drawing, counts misses, runs a stopwatch plus timers for elapsed time
 * and ad prompts, saves bitmaps, thumbnails and drawing state, and requests rewarded ads. The
 * injected public fields must be set before observeData, resetPixel or the ad and save methods
 * run, because those methods call them directly. Subscriptions made in observeData, checkReward
 * and the save helpers go into the shared disposables, which onCleared disposes. The two timer
 * subscriptions and colorDisposable are held in their own fields.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.analytics.StatEvent;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.event.model.ThumbnailSavedEvent;
import com.cyvotor.pablo.model2.TrackState;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.notification.ReminderPrefs;
import com.cyvotor.pablo.pixel2d.FrameThrottle;
import com.cyvotor.pablo.pixel2d.Stopwatch;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.business.PaintEvents;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelDrawingManager;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.presentation.backup.BackupRestorer;
import com.cyvotor.pablo.presentation.tutorial.TutorialConstants;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.jakewharton.rxrelay2.PublishRelay;
import com.annimon.stream.Optional;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Pixel2dViewModel extends AndroidViewModel {

  public PixelDrawingItem pixelDrawingItem;

  /**
   * Index carried by the ThumbnailSavedEvent posted after a thumbnail save. It is set only through
   * setPixelIndex and is separate from the pixelIndex parameters of the save methods.
   */
  private int pixelIndex;

  public FrameThrottle pixelSession = new FrameThrottle();

  /**
   * Misses accumulated for the current drawing. applyLoadedItem adds the saved count to it,
   * onReset sets it back to 0, and each created drawing item receives it.
   */
  private int missCount = 0;

  private PixelDrawingManager pixelDataMaker = new PixelDrawingManager();

  private Disposable colorDisposable = null;

  /**
   * Last value that checkReward read from observeNavigator.
   */
  private boolean coloringDone = false;

  /**
   * timerDisposable drives the 200 ms elapsed-time ticks and elapseDisposable drives the one-shot
   * ad countdown. Neither is in disposables, so each is disposed by its own stop method.
   */
  private Disposable timerDisposable = null;
  private Disposable elapseDisposable = null;
  /**
   * Treated as a flag: any non-zero value turns on elapsed-time posting.
   */
  private int elapseTimeEnabled = 0;

  public CompositeDisposable disposables = new CompositeDisposable();

  private MutableLiveData<Boolean> comboLiveData = new MutableLiveData<>();

  private MutableLiveData<Boolean> helperLiveData = new MutableLiveData<>();

  private MutableLiveData<Boolean> navigatorLiveData = new MutableLiveData<>();

  private MutableLiveData<Boolean> vibrationErrorLiveData = new MutableLiveData<>();

  private MutableLiveData<PixelDrawingItem> pixelItemLiveData = new MutableLiveData<>();

  private Stopwatch pixelElapse = new Stopwatch();

  private MutableLiveData<Long> elapseTimeLiveData = new MutableLiveData<>();

  private MutableLiveData<Boolean> rewardLiveData = new MutableLiveData<>();

  private MutableLiveData<PixelDrawingItem> pixelDrawingLiveData = new MutableLiveData<>();

  private MutableLiveData<MissionProgress> missionLiveData = new MutableLiveData<>();

  private MutableLiveData<Long> timeLiveData = new MutableLiveData<>();

  private MutableLiveData<Boolean> rewardedLiveData = new MutableLiveData<>();

  private SingleLiveEvent<Unit> backPressEvent = new SingleLiveEvent<>();

  private SingleLiveEvent<Unit> messageEvent = new SingleLiveEvent<>();

  private PublishRelay<Boolean> rewardRelay = PublishRelay.create();

  private SingleLiveEvent<Unit> navigationEvent = new SingleLiveEvent<>();

  private MutableLiveData<Integer> selectedToolLiveData = new MutableLiveData<>();

  private MutableLiveData<TrackState> itemLiveData = new MutableLiveData<>();

  public com.cyvotor.pablo.ads.AdManager adManager;

  public PixelItemRepository pixelItemRepository;

  public StatTracker statTracker;

  public com.cyvotor.pablo.api.mission.MissionRepository missionRepository;

  public EventLogger eventLogger;

  public com.cyvotor.pablo.api.profile.ToggleSettingsStore toggleSettingsStore;

  public com.cyvotor.pablo.api.admob.AdsTimestamps admobRepository;

  public AdvantageManager advantage;

  public PaintEvents paintEvents;

  public com.cyvotor.pablo.api.coupon.CouponBO couponRepository;

  public FileDownloader downloader;

  public com.cyvotor.pablo.api.account.MessageQueue messageQueue;

  AchievementTracker achievementTracker;

  CouponConfig couponConfig;

  public Pixel2dViewModel(Application application) {
    super(application);
  }

  public void setPixelIndex(int pixelIndex) {
    this.pixelIndex = pixelIndex;
  }

  public int getMissCount() {
    return missCount;
  }

  public void setElapseTimeMode(int elapseTimeMode) {
    this.elapseTimeEnabled = elapseTimeMode;
  }

  public MutableLiveData<Boolean> getComboLiveData() {
    return comboLiveData;
  }

  public MutableLiveData<Boolean> getHelperLiveData() {
    return helperLiveData;
  }

  public MutableLiveData<Boolean> getNavigatorLiveData() {
    return navigatorLiveData;
  }

  public MutableLiveData<Boolean> getVibrationErrorLiveData() {
    return vibrationErrorLiveData;
  }

  public MutableLiveData<PixelDrawingItem> getPixelItemLiveData() {
    return pixelItemLiveData;
  }

  public Stopwatch getPixelElapse() {
    return pixelElapse;
  }

  public MutableLiveData<Long> getElapseTimeLiveData() {
    return elapseTimeLiveData;
  }

  public MutableLiveData<Boolean> getRewardLiveData() {
    return rewardLiveData;
  }

  public MutableLiveData<PixelDrawingItem> getPixelDrawingLiveData() {
    return pixelDrawingLiveData;
  }

  public MutableLiveData<MissionProgress> getMissionLiveData() {
    return missionLiveData;
  }

  public MutableLiveData<Long> getTimeLiveData() {
    return timeLiveData;
  }

  public MutableLiveData<Boolean> getRewardedLiveData() {
    return rewardedLiveData;
  }

  public SingleLiveEvent<Unit> getBackPressEvent() {
    return backPressEvent;
  }

  public SingleLiveEvent<Unit> getMessageEvent() {
    return messageEvent;
  }

  public PublishRelay<Boolean> getRewardRelay() {
    return rewardRelay;
  }

  public SingleLiveEvent<Unit> getNavigationEvent() {
    return navigationEvent;
  }

  public MutableLiveData<Integer> getSelectedToolLiveData() {
    return selectedToolLiveData;
  }

  public MutableLiveData<TrackState> getItemLiveData() {
    return itemLiveData;
  }

  /**
   * Calling this twice adds a second set of subscriptions feeding the same LiveData. The toggle
   * streams use setValue, which LiveData allows only on the main thread; the others use postValue,
   * which may be called from any thread. All of these subscriptions are released when onCleared
   * disposes the composite.
   */
  public void observeData() {
    advantage.setSelected(0);
    disposables.add(missionRepository.getMissionSubject()
        .subscribe(missionLiveData::postValue));
    disposables.add(toggleSettingsStore.observeVibrationError().subscribe(vibrationErrorLiveData::setValue));
    disposables.add(toggleSettingsStore.observeNavigator().subscribe(navigatorLiveData::setValue));
    disposables.add(toggleSettingsStore.observeHelper().subscribe(helperLiveData::setValue));
    disposables.add(toggleSettingsStore.observeCombo().subscribe(comboLiveData::setValue));
    disposables.add(adManager.getRewardedReady().toFlowable(BackpressureStrategy.LATEST)
        .subscribe(rewardedLiveData::postValue));
    disposables.add(advantage.selectionChanges.subscribe(selectedToolLiveData::postValue));
  }

  /**
   * Disposes the previous PaintEvents' own subscriptions before replacing it, so the old
   * instance's subscriptions do not stay live alongside the new one.
   */
  public void resetPixel() {
    if(paintEvents != null) {
      paintEvents.resetDisposables();
    }
    paintEvents = new PaintEvents();
    advantage.reset();
  }

  /**
   * If observeNavigator emits asynchronously, the value returned is the one left by an earlier call,
   * not this one.
   */
  public boolean checkReward() {
    disposables.add(toggleSettingsStore.observeNavigator().firstElement()
        .subscribe(this::setColoringDone));
    return coloringDone;
  }

  private void setColoringDone(Boolean value) {
    coloringDone = value;
  }

  /**
   * The current state is saved before the subscriptions are disposed; timerDisposable and
   * elapseDisposable are not in disposables and need their own dispose. colorDisposable is left
   * running so the save started by the last pause still reaches saveItem.
   */
  @Override
  protected void onCleared() {
    super.onCleared();
    advantage.saveCurrent();
    missionRepository.getFlagSubject().onNext(true);
    disposables.dispose();
    if(timerDisposable != null) {
      timerDisposable.dispose();
    }
    stopElapse();
  }

  /**
   * An id counts as an import item if it contains pixel_import_item, or if it contains usrp and
   * the item did not come from the camera. For example, usrp_5 gives true with isFromCam false and
   * false with isFromCam true.
   */
  public boolean isImportItem(String itemId, boolean isFromCam) {
    return CharSequenceUtils.contains2(itemId, "pixel_import_item")
        || (CharSequenceUtils.contains2(itemId, "usrp") && !isFromCam);
  }

  /**
   * Same test as isImportItem, except that any item from the camera also counts.
   */
  public boolean isImportItemOrUser(String itemId, boolean isFromCam) {
    return CharSequenceUtils.contains2(itemId, "pixel_import_item")
        || (CharSequenceUtils.contains2(itemId, "usrp") && !isFromCam)
        || isFromCam;
  }

  // Whether the item id marks a mission item
  public boolean isMissionItem(String itemId) {
    return CharSequenceUtils.contains2(itemId, "mission");
  }

  /**
   * Returns true only when the id is not an import item, isNotLoggedIn holds, no reward was used,
   * at least one color is completed, and the image has no coloring. Non-mission items also need
   * noCoupon to be false. The isImportItem argument is passed on as the isFromCam flag.
   */
  public boolean shouldShowCoupon(boolean isImportItem, String itemId, boolean usedReward,
      boolean is3dPointEmpty, PixelZoomPanLayout zoomPanLayout,
      PixelImage bitmapProcessor, boolean noCoupon) {
    if(isImportItem(itemId, isImportItem)) {
      return false;
    }
    if(isNotLoggedIn()) {
      // Setting this flag makes isNotLoggedIn false on later calls, so the coupon check below runs
      // at most once while the preference stays set.
      CommonPrefs.getPrefs().setSaveToastShown(true);
      if(isMissionItem(itemId)) {
        if(!usedReward && zoomPanLayout.getColorAdder().getCompletedCount() > 0
            && !bitmapProcessor.hasColoring()) {
          return true;
        }
      } else {
        if(!usedReward && zoomPanLayout.getColorAdder().getCompletedCount() > 0
            && !bitmapProcessor.hasColoring() && !noCoupon) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean isNotLoggedIn() {
    return !CommonPrefs.getPrefs().wasSaveToastShown();
  }

  /**
   * Ids containing import are all reported under the shared name pixelation. Other ids are
   * reported under their own id, and the achievement logged depends on whether the item is
   * assigned category 4.
   */
  public void onItemComplete(String itemId) {
    if(itemId.contains("import")) {
      statTracker.sendEvent("pixelation", StatEvent.ITEM_COMPLETE);
      achievementTracker.logImportItemComplete();
    } else {
      statTracker.sendEvent(itemId, StatEvent.ITEM_COMPLETE);
      if(pixelItemRepository.isCategoryAssigned(itemId, 4)) {
        achievementTracker.logCategoryItemComplete();
      } else {
        achievementTracker.logItemComplete();
      }
    }
  }

  public void onItemUse(String itemId) {
    if(itemId.contains("import")) {
      statTracker.sendEvent("pixelation", StatEvent.ITEM_USE);
    } else {
      statTracker.sendEvent(itemId, StatEvent.ITEM_USE);
    }
  }

  public boolean isFirstPlay() {
    return CommonPrefs.getPrefs().getShowTooltip() == 0;
  }


  /**
   * setConfig runs before the null check, so it is applied whether or not a saved item was found.
   * Without a saved item, nothing is posted.
   */
  public void loadDrawing(String itemId, String itemFolder, PixelImage bitmapProcessor) {
    PixelDrawingItem item = PixelDrawingDb.loadItem(itemId);
    pixelDataMaker.setConfig(bitmapProcessor.getBitmapWidth(), itemFolder, itemId);
    Optional.ofNullable(item)
        .ifPresent(p -> applyLoadedItem(itemFolder, bitmapProcessor, item, p));
  }

  /**
   * item and p are the same object here, because loadDrawing passes the loaded item for both.
   * Models from the backup JSON replace the item's models only when a non-empty list results,
   * taken either from the JSON item or, if that list is empty, from readPixelModels.
   */
  private void applyLoadedItem(String itemFolder, PixelImage bitmapProcessor, PixelDrawingItem item,
      PixelDrawingItem p) {
    pixelDrawingItem = p;
    PixelDrawingItem item3dFromJson = BackupRestorer.readPixelDrawingItem(
        itemFolder, bitmapProcessor);
    if(item3dFromJson != null) {
      if(item3dFromJson.getItemModels().size() == 0) {
        item3dFromJson.setItemModels(
            BackupRestorer.readPixelModels(itemFolder, bitmapProcessor));
      }
      if(item3dFromJson.getItemModels().size() != 0) {
        item.setItemModels(item3dFromJson.getItemModels());
      }
    }
    pixelItemLiveData.postValue(p);
    // Adds to the count instead of assigning it, so a count already above zero is summed with the
    // saved one.
    missCount += item.getMissCount();
    pixelElapse.setTotalMillis(item.getElapseTime());
    if(elapseTimeEnabled != 0) {
      elapseTimeLiveData.postValue(pixelElapse.getTotalMillis());
    }
    pixelDrawingLiveData.postValue(item);
  }

  public void saveBitmapsAsync(Bitmap targetBitmap, Bitmap originalBitmap,
      String itemId, int pixelIndex) {
    // Runs the save on the io scheduler; the Boolean result is not used.
    disposables.add(Maybe.fromCallable(() ->
        saveBitmaps(targetBitmap, originalBitmap, itemId, pixelIndex))
        .subscribeOn(Schedulers.io())
        .subscribe());
  }

  private Boolean saveBitmaps(Bitmap targetBitmap, Bitmap originalBitmap,
      String itemId, int pixelIndex) {
    if(pixelDataMaker == null) {
      return false;
    }
    pixelDataMaker.saveBitmaps(targetBitmap, originalBitmap, itemId, pixelIndex);
    return true;
  }

  /**
   * Builds the thumbnail path from the item id and select index; for example, item abc at index 2
   * gives the key abc/2. It then records progress and saves the item state, posting a
   * ThumbnailSavedEvent when the store invokes the callback.
   */
  public void saveThumbnail(String itemId, int selectIndex, float percentage) {
    long time = System.currentTimeMillis();
    String itemFilePath = FileUtil.getItemFilePath(
        itemId + "/" + selectIndex, "thumbnail", ".png");
    notifyProgress(itemId, percentage);
    PixelItemStore.saveItemState(itemId, itemFilePath,
        true, time, percentage,
        item -> postProgressEvent(itemId, itemFilePath, item));
  }

  private void postProgressEvent(String itemId, String itemFilePath, PixelItem item) {
    BusHolder.getInstance().post(
        new ThumbnailSavedEvent(itemId, itemFilePath, pixelIndex, false));
  }

  /**
   * Percentages are compared exactly. Any value other than 100 stores this id for the reminder, so
   * 99.5 keeps this item. A value of exactly 100 instead loads all items on the io scheduler and
   * stores the first unfinished one.
   */
  private void notifyProgress(String itemId, float percentage) {
    if(percentage != 100) {
      ReminderPrefs.getPrefs().setItemId(itemId);
    } else {
      disposables.add(pixelItemRepository.loadMyPixelItems()
          .subscribeOn(Schedulers.io())
          .subscribe(this::loadPixelItems));
    }
  }

  /**
   * Builds the item synchronously from the miss count, the paint state and the stopwatch.
   * createDrawingItemAsync builds the same item and then saves the result.
   */
  public PixelDrawingItem createDrawingItem(PaintController paintController) {
    if(pixelDataMaker == null) {
      return new PixelDrawingItem();
    }
    return pixelDataMaker.createItem(missCount,
        paintController,
        pixelElapse, true);
  }

  public void createDrawingItemAsync(PaintController paintController,
      Boolean postProcess) {
    // Dropping the previous subscription means only the latest request reaches saveItem.
    if(colorDisposable != null) {
      colorDisposable.dispose();
    }
    if(pixelDataMaker == null) {
      return;
    }
    colorDisposable = pixelDataMaker.createItemAsync(missCount,
        paintController, pixelElapse, postProcess)
        .subscribe(this::saveItem);
  }

  /**
   * Keeps the newest item in pixelDrawingItem, which onReset later uses, and writes it under the
   * manager's name.
   */
  private void saveItem(PixelDrawingItem p) {
    pixelDrawingItem = p;
    PixelDrawingDb.saveItem(pixelDataMaker.name, pixelDrawingItem);
  }

  /**
   * The tick stream starts only when the stopwatch was not running and elapsed-time display is on;
   * it emits at once and then every 200 ms. The ad countdown starts only if none is held. After it
   * fires, elapseDisposable is still set, so no new countdown begins until stopElapse clears it.
   */
  public void startElapse() {
    if(!pixelElapse.isRunning()) {
      pixelElapse.start();
      if(elapseTimeEnabled != 0) {
        timerDisposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
            .subscribe(this::onElapseTick);
      }
    }
    if(elapseDisposable == null) {
      elapseDisposable = Observable
          .timer(admobRepository.getAdditionalAdsInterval(),
              TimeUnit.MILLISECONDS)
          .subscribe(this::onTimerTick);
    }
  }

  /**
   * Posts the stopwatch's elapsed time; the tick count itself is not used.
   */
  private void onElapseTick(Long time) {
    long millis = pixelElapse.getElapsedMillis();
    elapseTimeLiveData.postValue(millis);
  }

  private void onTimerTick(Long aLong) {
    rewardLiveData.postValue(true);
  }

  /**
   * Stops the stopwatch, passing reset through, and cancels both the tick stream and the ad
   * countdown.
   */
  public void stopElapseClock(boolean reset) {
    pixelElapse.stop(reset);
    stopTimer();
    stopElapse();
  }

  public void stopElapse() {
    if(elapseDisposable != null) {
      elapseDisposable.dispose();
      elapseDisposable = null;
    }
  }

  public void stopTimer() {
    if(timerDisposable != null) {
      timerDisposable.dispose();
      timerDisposable = null;
    }
  }

  public void increaseMissCount() {
    missCount++;
  }

  /**
   * Clears the time and the misses for a restart. The stored drawing is reset only if an item was
   * loaded or saved earlier.
   */
  public void onReset(String selectedItemId) {
    pixelElapse.reset();
    pixelElapse.stop(false);
    missCount = 0;
    if(elapseTimeEnabled != 0) {
      elapseTimeLiveData.postValue(0L);
    }
    if(pixelDrawingItem != null) {
      PixelDrawingDb.resetPixelDrawing(selectedItemId, pixelDrawingItem);
    }
  }

  private long getElapseStart() {
    return admobRepository.getLastAdsTime();
  }

  public void resetElapseStart() {
    admobRepository.setLastAdsTime(System.currentTimeMillis());
  }

  /**
   * When the stored time is 0, it is first set to now and false is returned. Otherwise the elapsed
   * gap is compared with the interval: with an interval of 60000 ms and a last time 70000 ms ago,
   * 70000 >= 60000 gives true.
   */
  public boolean isElapseExpired() {
    if(getElapseStart() == 0) {
      resetElapseStart();
      return false;
    } else {
      return System.currentTimeMillis() - getElapseStart() >=
          admobRepository.getAdsInterval();
    }
  }

  public void onAdsRequest(String itemId) {
    messageQueue.enqueue(itemId);
  }

  /**
   * The payload starts with rewarded set to false. The callback casts the response to AdsResult
   * and pushes its rewarded flag to rewardRelay, so subscribers of getRewardRelay receive the
   * outcome.
   */
  public void onRewardRequest(String itemId) {
    AdsResult payload = new AdsResult();
    payload.setItemId(itemId);
    payload.setRewarded(false);
    adManager.showRewarded(payload, new SuccessCallback() {
      @Override public void onSuccess(Object response) {
        handleResult((AdsResult) response);
      }

      public void handleResult(AdsResult result) {
        rewardRelay.accept(result.isRewarded());
      }
    });
  }

  /**
   * True when the coloring png for this item and index exists on disk; it is keyed as id/index,
   * like the thumbnail.
   */
  public boolean isColoringFileReady(String selectedItemId, int pixelIndex) {
    String coloringPath = FileUtil.getItemFilePath(
        selectedItemId + "/" +
            pixelIndex, "coloring",
        ".png");
    return FileUtils.fileExists(coloringPath);
  }

  public PixelItem getDefaultPixelItem() {
    PixelItem item = new PixelItem();
    String sampleId = TutorialConstants.parrotImageName;
    item.setItemId(sampleId);
    item.setDisplayScale(.8f);
    return item;
  }

  public int getCouponCount() {
    return couponRepository.getStoredCount();
  }

  public void showErrorMessage(String message) {
    Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Ends the ad countdown at once: the remaining time posted is 0.
   */
  public void skipAdCountdown() {
    timeLiveData.postValue(0L);
  }

  /**
   * Runs the search on the io scheduler and stores the found id through notifyItem.
   */
  private void loadPixelItems(List<PixelItem> items) {
    disposables.add(Maybe.fromCallable(() -> findFirstUnfinished(items))
        .subscribeOn(Schedulers.io())
        .subscribe(Pixel2dViewModel::notifyItem,
            Pixel2dViewModel::onError));
  }

  /**
   * Returns the id of the first item below 100 percent, in list order. When every item is at 100,
   * or the list is empty, it returns an empty string, which notifyItem then stores.
   */
  private static String findFirstUnfinished(List<PixelItem> pixelItems) {
    for(PixelItem item : pixelItems) {
      if(item.getPercentage() != 100) {
        return item.getItemId();
      }
    }
    return "";
  }

  private static void notifyItem(String itemId) {
    ReminderPrefs.getPrefs().setItemId(itemId);
  }

  private static void onError(Throwable throwable) {
    // Errors are ignored.
  }
}
