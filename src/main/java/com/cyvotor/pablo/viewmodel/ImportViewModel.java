/*
 * Turns purchase state, the last pixelation use time and rewarded-ad readiness into LiveData for a
 * screen. observeStates must be called after the package-private collaborators are set. It
 * subscribes to three streams. One combines purchase state with the last use time through
 * computeEnabled, which also posts the raw purchase flag. showRewardAd shows a rewarded ad and
 * pushes its outcome into rewardSubject, which delivers it only to current subscribers.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.pixelation.PixelationLastUse;
import com.cyvotor.pablo.presentation.DateFormats;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

public class ImportViewModel extends AndroidViewModel {
  PurchaseManager billing;
  PixelationLastUse pixelation;
  AdManager ads;
  EventLogger eventLogger;
  private MutableLiveData<Boolean> purchasedLive = new MutableLiveData<>();
  private MutableLiveData<Boolean> premiumLive = new MutableLiveData<>();
  private MutableLiveData<Boolean> enabledLive = new MutableLiveData<>();
  private MutableLiveData<Boolean> rewardLive = new MutableLiveData<>();
  /**
   * A relay rather than LiveData: values are not stored, so a reward outcome reaches only
   * observers subscribed when it arrives.
   */
  private com.jakewharton.rxrelay2.PublishRelay<Boolean> rewardSubject = com.jakewharton.rxrelay2.PublishRelay.create();
  private CompositeDisposable disposables = new CompositeDisposable();
  public ImportViewModel(Application application) {
    super(application);
  }

  public MutableLiveData<Boolean> getPurchasedLive() {
    return purchasedLive;
  }

  public MutableLiveData<Boolean> getEnabledLive() {
    return enabledLive;
  }

  public MutableLiveData<Boolean> getRewardLive() {
    return rewardLive;
  }

  public com.jakewharton.rxrelay2.PublishRelay<Boolean> getRewardSubject() {
    return rewardSubject;
  }

  /**
   * combineLatest emits only after both sources have emitted once; afterwards, any new value from
   * either recomputes the flag. getAnyValid is subscribed a second time for premiumLive.
   */
  public void observeStates() {
    this.disposables.add(
        Flowable.combineLatest(
            this.billing.getAnyValid().toFlowable(BackpressureStrategy.LATEST),
            this.pixelation.observeLastUseDate().toFlowable(BackpressureStrategy.LATEST),
            this::computeEnabled
        ).subscribe(
            this.enabledLive::postValue
        )
    );
    this.disposables.add(
        this.ads.getRewardedReady()
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribe(
                this.rewardLive::postValue
            )
    );
    this.disposables.add(
        this.billing.getAnyValid()
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribe(this.premiumLive::postValue)
    );
  }

  /**
   * Purchased returns false. Otherwise, both times are formatted as dates and compared as strings,
   * so the result is true only when the last use falls on today's date. A last use earlier today
   * gives true; one yesterday gives false.
   */
  private Boolean computeEnabled(Boolean purchased, Long lastUseTime) {
    this.purchasedLive.postValue(purchased);
    if (purchased) {
      return false;
    }

    String currentDate = DateFormats.formatDate(System.currentTimeMillis());
    String lastUseDate = DateFormats.formatDate(lastUseTime);

    return !purchased && TextUtils.equals(currentDate, lastUseDate);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // dispose() rather than clear(): any subscription added afterwards is disposed at once.
    this.disposables.dispose();
  }

  /**
   * The request is built with item id "pixelation" and rewarded false. The callback casts the
   * result back to AdsResult and forwards its rewarded flag to rewardSubject.
   */
  public void showRewardAd() {
    AdsResult reward = new AdsResult();
    reward.setItemId("pixelation");
    reward.setRewarded(false);
    this.ads.showRewarded(reward, new SuccessCallback() {
      @Override
      public void onSuccess(Object result) {
        onRewardResult((AdsResult) result);
      }

      public void onRewardResult(AdsResult ads) {
        rewardSubject.accept(ads.isRewarded());
      }
    });
  }

  public void refreshStore() {
    // Only logs an analytics event; no store state is touched here.
    this.eventLogger.gifSubscription();
  }
}
