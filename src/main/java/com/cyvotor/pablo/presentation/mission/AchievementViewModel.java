/*
 * Holds the achievement screen's state as LiveData fields for a screen to observe, fed by RxJava
 * streams from the mission, pixel item, message and coupon sources. The repository fields are not
 * assigned in this class and must be set before subscribeData or subscribeErrors run, since both
 * dereference them at once. Every subscription goes into one CompositeDisposable, which onCleared
 * empties when the ViewModel is discarded. Most values arrive through postValue, which may be
 * called from any thread, but the loading flag uses setValue and so its stream must emit on the
 * main thread.
 */
package com.cyvotor.pablo.presentation.mission;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.mission.MissionResult;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.CharSequenceUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

public class AchievementViewModel extends AndroidViewModel {

  MissionRepository missionRepository;
  PixelItemRepository pixelItemRepository;
  MessageQueue messageQueue;
  CouponBO couponRepository;
  EventLogger eventLogger;

  private SingleLiveEvent<Throwable> errorEvent = new SingleLiveEvent<>();
  private CompositeDisposable disposables = new CompositeDisposable();

  private MutableLiveData<List<MissionProgress>> missionListData = new MutableLiveData<>();
  private MutableLiveData<List<MissionResult>> missionResultData = new MutableLiveData<>();

  private MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
  private MutableLiveData<Integer> starCountData = new MutableLiveData<>();
  private MutableLiveData<Integer> positionData = new MutableLiveData<>();
  private MutableLiveData<String> titleData = new MutableLiveData<>();

  private MutableLiveData<MissionProgress> selectedMissionData = new MutableLiveData<>();
  private MutableLiveData<String> descriptionData = new MutableLiveData<>();

  /**
   * Starts at -1, meaning no selection; BehaviorRelay replays its latest value to a new
   * subscriber, and the filter in subscribeData keeps -1 from reaching positionData.
   */
  private BehaviorRelay<Integer> selectedPositionRelay = BehaviorRelay.createDefault(-1);

  private MutableLiveData<String> couponData = new MutableLiveData<>();
  private MutableLiveData<Unit> levelData = new MutableLiveData<>();

  public AchievementViewModel(Application application) {
    super(application);
  }

  public MutableLiveData<List<MissionProgress>> getMissionListData() {
    return missionListData;
  }

  public MutableLiveData<List<MissionResult>> getMissionResultData() {
    return missionResultData;
  }

  public MutableLiveData<Boolean> getLoadingData() {
    return loadingData;
  }

  public MutableLiveData<Integer> getStarCountData() {
    return starCountData;
  }

  public MutableLiveData<Integer> getPositionData() {
    return positionData;
  }

  public MutableLiveData<String> getTitleData() {
    return titleData;
  }

  public MutableLiveData<MissionProgress> getSelectedMissionData() {
    return selectedMissionData;
  }

  public MutableLiveData<String> getDescriptionData() {
    return descriptionData;
  }

  public MutableLiveData<String> getCouponData() {
    return couponData;
  }

  public MutableLiveData<Unit> getLevelData() {
    return levelData;
  }

  /**
   * Each call adds a fresh set of subscriptions without removing earlier ones, so repeated calls
   * post each value more than once.
   */
  public void subscribeData() {
    // LATEST keeps only the newest list when the main thread falls behind, so observers may skip
    // intermediate lists but still receive the last one.
    disposables.add(missionRepository.getMissionListSubject()
      .toFlowable(BackpressureStrategy.LATEST)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(missionListData::postValue));

    disposables.add(missionRepository.observeFlag().subscribe(loadingData::setValue));
    disposables.add(missionRepository.observeSelectedIndex().subscribe(starCountData::postValue));
    disposables.add(missionRepository.loadResults().subscribe(missionResultData::postValue));

    // Each loaded list is scanned and every item whose id contains mission_0 is posted as the
    // title; with several matches, postValue may coalesce them so only the last one reaches
    // observers.
    disposables.add(pixelItemRepository.loadMyPixelItems().subscribe(this::postPixelItems));

    // Selecting the same position twice emits it twice, since the relay does not skip duplicates.
    disposables.add(selectedPositionRelay.toFlowable(BackpressureStrategy.LATEST)
      .filter(AchievementViewModel::isValidPosition)
      .subscribe(this::postPosition));

    disposables.add(missionRepository.getMissionSubject().subscribe(selectedMissionData::postValue));

    // the emitted value itself is ignored; each emission is replaced by dequeue()
    disposables.add(messageQueue.getSubject()
      .map(s -> messageQueue.dequeue())
      .filter(AchievementViewModel::isNotBlank)
      .subscribe(descriptionData::postValue));

    disposables.add(couponRepository.queryPublisher.subscribe(couponData::postValue));
    // levelData carries Unit, so observers react to the emission itself rather than to a value.
    disposables.add(couponRepository.couponStore.getSubject().subscribe(levelData::postValue));
  }

  /**
   * Runs synchronously on the calling thread because no scheduler is applied; an empty list posts
   * nothing and leaves the previous title in place.
   */
  private void postPixelItems(List<PixelItem> list) {
    Flowable.fromIterable(list)
      .filter(AchievementViewModel::hasMissionPrefix)
      .subscribe(this::postTitle);
  }

  /**
   * Substring match, so ids such as mission_01 and xmission_05 both pass.
   */
  private static boolean hasMissionPrefix(PixelItem item) {
    return item.getItemId().contains("mission_0");
  }

  private void postTitle(PixelItem item) {
    titleData.postValue(item.getItemId());
  }

  private static boolean isValidPosition(Integer position) {
    return position != -1;
  }

  private void postPosition(Integer position) {
    positionData.postValue(position);
  }

  private static boolean isNotBlank(String text) {
    return !CharSequenceUtils.isEmpty(text);
  }

  /**
   * Reads only the first value of the flag, inverts it and saves it back through saveFlag; for
   * example, a stored true is saved as false. Failures from reading or saving go to errorEvent,
   * while successful results are discarded.
   */
  public void subscribeErrors() {
    disposables.add(missionRepository.observeFlag().firstElement().map(AchievementViewModel::negate).flatMap(missionRepository::saveFlag)
      .subscribe(Functions.emptyConsumer(), errorEvent::postValue));
  }

  private static Boolean negate(Boolean b) {
    return !b;
  }

  /**
   * -1 is rejected here as well, so the relay can hold the no-selection value only through its
   * default.
   */
  public void selectPosition(int selectedPosition) {
    if (selectedPosition != -1) {
      selectedPositionRelay.accept(selectedPosition);
    }
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // clear disposes every stream added so far but, unlike dispose, leaves the container able to
    // accept later additions.
    disposables.clear();
  }
}
