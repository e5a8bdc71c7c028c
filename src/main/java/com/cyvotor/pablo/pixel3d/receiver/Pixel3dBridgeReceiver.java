/*
 * Runs a bound Android service whose binder lets a client in another process report drawing
 * progress, coupons, ads, sharing, tool items and settings, and forwards each call to an injected
 * manager, a preference store or an event bus. Results come back to the client through every
 * callback registered in callbacks, using broadcast helpers that all follow the same begin, loop
 * and finish pattern. onBind starts subscriptions to billing, rewarded-ad readiness and coupon
 * streams, so each of their emissions is pushed to all callbacks. The callbacks list, the exiting
 * flag and the disposables container are shared by the binder and the service. exit() ends
 * everything, but only once no interstitial is on screen.
 */
package com.cyvotor.pablo.pixel3d.receiver;

import static io.reactivex.BackpressureStrategy.LATEST;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.advantage.Advantage;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.advantage.ToolItem;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.ToggleEntry;
import com.cyvotor.pablo.model2.ToggleItem;
import com.cyvotor.pablo.common.CropProgressManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.notification.ReminderPrefs;
import com.cyvotor.pablo.pixel3d.Pixel3dEventHub;

import dagger.android.AndroidInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import lombok.val;
import me.playlist.pablo3d.Pixel3dBridge;
import me.playlist.pablo3d.Pixel3dBridgeCallback;

public class Pixel3dBridgeReceiver extends Service {
  private static final String TAG = Pixel3dBridgeReceiver.class.getSimpleName();
  @Inject AdsTimestamps admobAds;
  @Inject AdManager adsController;
  @Inject CouponBO couponManager;
  @Inject BillingManager billingManager;
  @Inject AdvantageManager advantageManager;
  @Inject PixelItemRepository pixelRepository;
  @Inject ToggleSettingsStore musicManager;
  @Inject AchievementCollector achievementCollector;
  @Inject AchievementTracker appEvents;
  /**
   * Holds the client callbacks. Each beginBroadcast must be matched by finishBroadcast before the
   * next broadcast can begin.
   */
  private RemoteCallbackList<Pixel3dBridgeCallback> callbacks =
      new RemoteCallbackList<Pixel3dBridgeCallback>();
  // true while an interstitial ad is on screen; exit() waits until it turns false
  private BehaviorRelay<Boolean> exiting = BehaviorRelay.createDefault(false);
  /**
   * Every subscription made here goes into this container and is ended together by
   * releaseSubscriptions() on exit or destroy. Anything added after that is disposed at once.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Calls from another process arrive on binder threads, not the main thread. This is why the ad
   * methods hop to the main thread before touching the ad controller.
   */
  private final Pixel3dBridge.Stub binder = new Pixel3dBridge.Stub() {
    // A null callback is refused with false. Otherwise the call returns what
    // RemoteCallbackList.register reports, and a subscription to the background-music setting is
    // started.
    @Override public boolean registerCallback(Pixel3dBridgeCallback callback) throws RemoteException {
      if (callback != null) {
        boolean result = callbacks.register(callback);
        Log.d("bgmautomsg", "registerCallback " + result);
        // Each value is sent to all registered callbacks, not only to the one just added.
        disposables.add(musicManager.observeBgm()
            .subscribe((Boolean value) -> {
              Log.d("bgmAutoMsg", "got preferenceValue");
              broadcastBgmAutoPlayChanged(value);
            }));
        return result;
      }
      return false;
    }

    @Override public boolean unregisterCallback(Pixel3dBridgeCallback callback)
        throws RemoteException {
      if (callback != null) {
        boolean result = callbacks.unregister(callback);
        Log.d(TAG, "unregisterCallback " + result);
        return result;
      }
      return false;
    }

    @Override
    public void upsertPixelItem(String id, String category, boolean isMine, long modified,
        float percent) {
      Log.d(TAG, "upsertPixelItem " + id);
      // Updates the reminder item from the percent first. The state is then saved with a null
      // callback, so no result of the save reaches the client.
      handleProgress(id, percent);
      SuccessCallback<PixelItem> encoded = null;
      PixelItemStore.saveItemState(id, category, isMine, modified, percent, encoded);
    }

    @Override public void postUpdateEvent(String id, String caption, long created, int likeCount) {
      Log.d(TAG, "postUpdateEvent " + id);
      // Only the id is passed on to the event hub.
      Pixel3dEventHub.getInstance().emitText(id);
    }

    @Override public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
        double aDouble, String aString) throws RemoteException {

    }

    @Override public void startCategoryActivity(String id, int position, int data2) {

    }

    @Override public void addCompletionCount(String id) {
      achievementCollector.addCompletedItem(id);
    }

    @Override public void addOneTouchData(int data1) {

    }

    @Override public void startPixelActivity(String name, boolean isMine, boolean isEdit) {

    }

    @Override
    public void addFinishedDrawingData(int data1, int data2, long created, boolean isMine,
        String sep, int playTime) {

    }

    @Override public void addRightPixel() {

    }

    @Override public void tryToIssueCoupon() {
      couponManager.applyCoupon();
    }

    @Override public void seenCoupon() {
      couponManager.markSeenType(1);
    }

    // A one-shot relay carries the reply. It is subscribed to before the event is posted because a
    // PublishRelay does not replay, so an answer pushed during post would otherwise be lost. The
    // first Boolean the bus handler pushes is broadcast as needInstallFacebook.
    @Override public void isExistFacebook(String checkInterval) {
      PublishRelay<Boolean> relay = PublishRelay.create();
      relay.firstElement()
          .subscribe(this::onFacebookInstallResult);
      BusHolder.getInstance()
          .post(new ToggleItem(checkInterval, relay));
    }

    private void onFacebookInstallResult(Boolean isInstalled) {
      broadcastNeedInstallFacebook(isInstalled);
    }

    // Uses the same one-shot relay pattern as isExistFacebook, and the first Boolean pushed back
    // is broadcast as shareToFacebookResult.
    @Override public void shareToFacebook(String imagePath) {
      PublishRelay<Boolean> relay = PublishRelay.create();
      relay.firstElement()
          .subscribe(this::onShareFacebookResult);
      BusHolder.getInstance()
          .post(new ToggleEntry(imagePath, relay));
    }

    private void onShareFacebookResult(Boolean isShared) {
      broadcastShareToFacebookResult(isShared);
    }

    @Override public void updateShow3dToolTip() {
      CommonPrefs.getPrefs()
          .setShowTooltip3d(1);
    }

    @Override public void showSaveToast() {
      Pixel3dEventHub.getInstance()
          .emitToggle();
    }

    @Override public void showRewardAds(String id) {
      // The Unit value is only a trigger. The Maybe moves showRewarded onto the Android main
      // thread.
      Maybe.fromCallable(() -> Unit.INSTANCE)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe((Unit unit) -> showRewarded(id, unit));
    }

    private void showRewarded(String id, Unit unit) {
      if (adsController == null) return;
      // The request starts with the item id and rewarded set to false. Whatever AdsResult the ad
      // controller hands to onSuccess is what gets broadcast.
      val param = new AdsResult();
      param.setItemId(id);
      param.setRewarded(false);
      adsController.showRewarded(param, new SuccessCallback<AdsResult>() {
        @Override public void onSuccess(AdsResult success) {
          onRewardClosed(success);
        }

        public void onRewardClosed(AdsResult result) {
          broadcastRewardVideoClosed(result);
        }
      });
    }

    @Override public void showInterstitialAds(boolean recordTime) {
      // The interstitial is shown on the main thread in the same way as the rewarded ad.
      Maybe.fromCallable(() -> Unit.INSTANCE)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe((Unit unit) -> {
            showInterstitial(recordTime, unit);
          });
    }

    private void showInterstitial(boolean recordTime, Unit unit) {
      if (adsController == null) return;
      // Set before the ad is shown, so an exit() that arrives while the ad is up waits instead of
      // stopping the service.
      exiting.accept(true);
      adsController.showInterstitial(new SuccessCallback<Boolean>() {
        @Override public void onSuccess(Boolean success) {
          onInterstitialClosed(success);
        }

        public void onInterstitialClosed(Boolean aBoolean) {
          // The close time is stored only when the client asked for it. For example,
          // showInterstitialAds(false) broadcasts the close but leaves the stored time unchanged.
          if (recordTime) {
            admobAds.setLastAdsTime(System.currentTimeMillis());
          }
          broadcastInterstitialVideoClosed();
          // Cleared only after the close is broadcast. Any exit() that was waiting then goes
          // ahead.
          exiting.accept(false);
        }
      });
    }

    @Override public void onPixel3dForeground() {
      CropProgressManager.getInstance()
          .dismissProgress();
      Pixel3dEventHub.getInstance()
          .emitDefaultItem();
      // A stored time of 0 means no interstitial time was ever recorded. The current time is
      // stored then, so timing starts from the first foreground.
      if (getLastInterstitialTime() == 0) {
        markInterstitialShown();
      }
    }

    @Override public void exit() {
      // BehaviorRelay gives its current value at once. If it is false, the service stops right
      // away. If it is true, the subscription waits for the false that the interstitial close
      // sends. LATEST keeps only the newest flag if values come faster than they are handled.
      disposables.add(exiting.toFlowable(LATEST)
          .subscribe(this::handleExitState));
    }

    private void handleExitState(Boolean isExiting) {
      if (isExiting) {
        Log.d(TAG, "wait exit");
        return;
      }

      Log.d(TAG, "exit");
      // Disposing ends this subscription and every stream started in onBind before the service
      // stops itself.
      releaseSubscriptions();
      stopSelf();
    }

    @Override public void upsertAdvantageFindTool(
        //advantage
        String id, int seen2dTryToast, int seen3dTryToast,
        //tool item
        int firstId, int firstCount, long firstDate, int firstCharged, int secondId,
        int secondCount, long secondDate, int secondCharged, int thirdId, int thirdCount,
        long thirdDate, int thirdCharged, int fourthId, int fourthCount, long fourthDate,
        int fourthCharged) {
      // Each group of four arguments becomes one ToolItem holding its id, count, last charged date
      // and last charged count.
      val firstItem = createToolItem(firstId, firstCount, firstDate, firstCharged);
      val secondItem = createToolItem(secondId, secondCount, secondDate, secondCharged);
      val thirdItem = createToolItem(thirdId, thirdCount, thirdDate, thirdCharged);
      val fourthItem = createToolItem(fourthId, fourthCount, fourthDate, fourthCharged);
      val list = new HashMap<Integer, ToolItem>();
      // The map keys are fixed: the first item goes under 3, the second under 2, the third under 4
      // and the fourth under 5, whatever ids the items carry.
      list.put(3, firstItem);
      list.put(2, secondItem);
      list.put(4, thirdItem);
      list.put(5, fourthItem);
      val advantage = new Advantage();
      advantage.setId(id);
      advantage.setSeen2dTryToast(seen2dTryToast);
      advantage.setSeen3dTryToast(seen3dTryToast);
      advantage.setToolItems(list);
      advantageManager.save(advantage);
    }

    private ToolItem createToolItem(int id, int count, long date, int charged) {
      val item = new ToolItem();
      item.setId(id);
      item.setCount(count);
      item.setLastChargedDate(date);
      item.setLastChargedCount(charged);
      return item;
    }

    @Override public void sendAppEventNormalColoringCompleted() {
      appEvents.sendNormalColoringCompleted();
    }

    @Override public void sendAppEventSnsShared() {
      appEvents.sendSnsShared();
    }

    @Override public void setMusicAutoPlayOnOff(boolean isChecked) {
      // Starts the save and ignores its result.
      musicManager.saveBgm(isChecked)
          .subscribe();
    }

    // The comparison is exact. For 42.5 or 99.99 the given id becomes the reminder item. Only
    // exactly 100 starts a search of the user's own items for the first one not yet complete.
    private void handleProgress(String itemId, float progress) {
      if (progress != 100) {
        ReminderPrefs.getPrefs()
            .setItemId(itemId);
      } else {
        disposables.add(pixelRepository.loadMyPixelItems()
            .observeOn(Schedulers.io())
            .subscribe((List<PixelItem> items) -> handleMyItems(items)));
      }
    }

    private void handleMyItems(List<PixelItem> items) {
      // The scan runs on an io thread. A found id, or the initial empty value when every item is
      // at 100, is saved as the reminder item, and errors go to onReminderError.
      disposables.add(Maybe.fromCallable(() -> findFirstIncompleteItemId(items))
          .subscribeOn(Schedulers.io())
          .subscribe(id -> saveReminderItem(id), error -> onReminderError(error)));
    }

    // Takes a raw List and casts it to PixelItem elements. The first item whose percentage is not
    // exactly 100f ends the loop.
    private String findFirstIncompleteItemId(List items) {
      String itemId = "";
      for (PixelItem item : (List<PixelItem>) items) {
        if (item.getPercentage() != 100f) {
          itemId = item.getItemId();
          break;
        }
      }
      return itemId;
    }

    private void saveReminderItem(String id) {
      ReminderPrefs.getPrefs()
          .setItemId(id);
    }

    private void onReminderError(Throwable throwable) {
    }
  };

  @Override public void onCreate() {
    // The injected fields are filled in before anything else in the service runs. onBind and the
    // binder methods depend on them.
    AndroidInjection.inject(this);
    super.onCreate();
    Log.d(TAG, "onCreate: " + this);
  }

  /**
   * Each source goes through toFlowable with LATEST so that only the newest value waits if a
   * subscriber falls behind. The three purchase kinds all end in the same updatedPurchase
   * broadcast.
   */
  private void observeStreams() {
    Log.d("bgmAutoMsg", "pixel3dBridgeReceiver started");
    disposables.add(billingManager.getSubPurchases()
        .toFlowable(LATEST)
        .subscribe(this::onPurchasesUpdated));
    disposables.add(billingManager.getInAppPurchases()
        .toFlowable(LATEST)
        .subscribe(this::onInventoryUpdated));
    disposables.add(billingManager.getFreePurchases()
        .toFlowable(LATEST)
        .subscribe(this::onFreePurchasesUpdated));
    disposables.add(adsController.getRewardedReady()
        .toFlowable(LATEST)
        .subscribe(this::onRewardVideoLoadState));
    disposables.add(couponManager.validityRelay.toFlowable(LATEST)
        .subscribe(this::onCouponReadyChanged));
    disposables.add(couponManager.restoreTypeRelay.toFlowable(LATEST)
        .subscribe(this::onCouponStateChanged2));
  }

  private void onPurchasesUpdated(List purchases) {
    broadcastUpdatedPurchase();
  }

  private void onInventoryUpdated(List inventory) {
    broadcastUpdatedPurchase();
  }

  private void onFreePurchasesUpdated(List<FreePurchase> list) {
    broadcastUpdatedPurchase();
  }

  private void onRewardVideoLoadState(Boolean loaded) {
    broadcastRewardVideoLoadState(loaded);
  }

  /**
   * The ready value is not sent to clients; onCouponReady takes no argument.
   */
  private void onCouponReadyChanged(Boolean ready) {
    broadcastCouponReady(ready);
  }

  private void onCouponStateChanged2(Integer state) {
    broadcastCouponState(state);
  }

  @Override public IBinder onBind(Intent intent) {
    // The streams are subscribed before the binder is returned, so the first bound client gets
    // their current values through its callbacks once it registers.
    observeStreams();
    return binder;
  }

  private void releaseSubscriptions() {
    disposables.dispose();
  }

  @Override public void onDestroy() {
    releaseSubscriptions();
    super.onDestroy();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after killing it, calling
    // onStartCommand again with a null intent.
    return Service.START_STICKY;
  }

  private void broadcastCouponReady(Boolean ready) {
    // beginBroadcast takes a snapshot of the registered callbacks and returns their count. A
    // RemoteException from one client is printed and the loop goes on to the rest, and
    // finishBroadcast releases the snapshot. The other broadcast helpers follow the same pattern.
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .onCouponReady();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastCouponState(int state) {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .onCouponStateChanged(state);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastUpdatedPurchase() {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .updatedPurchase();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastNeedInstallFacebook(boolean isNeeded) {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .needInstallFacebook(isNeeded);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastShareToFacebookResult(boolean result) {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .shareToFacebookResult(result);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastRewardVideoClosed(AdsResult result) {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        // Sends the item id and rewarded flag taken from the result the ad controller returned.
        callbacks.getBroadcastItem(i)
            .onRewardVideoClosed(result.getItemId(), result.isRewarded());
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastInterstitialVideoClosed() {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .onInterstitialVideoClosed();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastRewardVideoLoadState(boolean isLoaded) {
    int n = callbacks.beginBroadcast();
    for (int i = 0; i < n; i++) {
      try {
        callbacks.getBroadcastItem(i)
            .onRewardVideoLoadStateChanged(isLoaded);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private void broadcastBgmAutoPlayChanged(boolean preferenceValue) {
    int n = callbacks.beginBroadcast();
    // n is the count of callbacks at this moment. With no client registered the loop does not run.
    Log.d("bgmAutoMsg", "callback count : " + n);
    for (int i = 0; i < n; i++) {
      try {
        Log.d("bgmAutoMsg", "sending");
        callbacks.getBroadcastItem(i)
            .onBgmAutoPlayChanged(preferenceValue);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    callbacks.finishBroadcast();
  }

  private long getLastInterstitialTime() {
    // Milliseconds as stored by setLastAdsTime, or 0 when nothing has been stored yet.
    return admobAds.getLastAdsTime();
  }

  public void markInterstitialShown() {
    admobAds.setLastAdsTime(System.currentTimeMillis());
  }
}
