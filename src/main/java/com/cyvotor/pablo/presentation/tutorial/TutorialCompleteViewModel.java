/*
 * Holds the tutorial drawing screen's state in LiveData fields: completion, drawing data, progress
 * text and amount, level and stage, all set with postValue so callers on any thread can update
 * them. onStageChanged drives the side effects: stage one logs the attempt and requests a coupon
 * count update; stage two applies an hour coupon, grants starters on the main thread, sets the
 * tooltip preference and posts a completion event to the message queue. Collaborator fields are
 * package-visible and not set by the constructor, so they must be filled before onStageChanged,
 * saveAndNotify or getCouponCount run.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class TutorialCompleteViewModel extends AndroidViewModel {
    private CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<Boolean> completed = new MutableLiveData<>();
    public MutableLiveData<PixelDrawingItem> drawingItem = new MutableLiveData<>();
    public MutableLiveData<PixelImage> pixelData = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<Float> progress = new MutableLiveData<>();
    public MutableLiveData<Integer> level = new MutableLiveData<>();
    public MutableLiveData<Integer> stage = new MutableLiveData<>();


    StatTracker statTracker;
    EventLogger eventLogger;
    PixelItemRepository database;
    CouponBO couponRepository;
    CouponConfig pixelRepository;
    AdvantageManager advantageRepository;
    MessageQueue messageQueue;


    public TutorialCompleteViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // dispose rather than clear, since the model is finished; a pending save callback is
        // dropped.
        disposables.dispose();
    }

    public void reset(){}

    public void setCompleted(Boolean value){
        // With postValue, if several values are posted before the main thread runs, observers
        // receive only the last one.
        completed.postValue(value);
    }

    public void setProgressInfo(String progress, float amount, int level){
        message.postValue(progress);
        this.progress.postValue(amount);
        // The three values are posted separately, so an observer of one field may run before the
        // others are updated.
        this.level.postValue(level);
    }

    public void onStageChanged(int value){
        // The stage is posted for every value, before any side effect.
        stage.postValue(value);
        if (value == TutorialConstants.stageTwo){
            // Order matters: the save is started, the tooltip flag is set, and only then is the
            // completion event posted to messageQueue.
            saveAndNotify();
            CommonPrefs.getPrefs().setShowTooltip(1);
            postCompletionEvent();
            return;
        }
        // Values other than stage one and stage two only update the stage LiveData.
        if (value == TutorialConstants.stageOne){
            eventLogger.setTriedTutorialProperty();
            couponRepository.requestCountUpdate(pixelRepository);
        }
    }

    public void postCompletionEvent(){
        messageQueue.getEvents().postValue(Unit.FIRST);
    }

    public void setDrawingData(PixelDrawingItem drawingItem, PixelImage pixelData){
        // A null argument is skipped, so the earlier value of that LiveData stays.
        if (pixelData != null)
            this.pixelData.postValue(pixelData);
        if (drawingItem != null)
            this.drawingItem.postValue(drawingItem);
    }

    public void saveAndNotify() {
        // The hour coupon is applied synchronously before the Maybe is built.
        couponRepository.applyHourCoupon();
        final TutorialCompleteViewModel model = this;
        // With no subscribeOn, the callable runs on the caller's thread; observeOn moves
        // onSaveFinished, and so grantAllStarters, to the main thread.
        disposables.add(Maybe.fromCallable(TutorialCompleteViewModel::defaultResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model::onSaveFinished));
    }

    private void onSaveFinished(Unit ret) {
        advantageRepository.grantAllStarters();
    }

    private static Unit defaultResult() {
        return Unit.FIRST;
    }

    public int getCouponCount() {
        return couponRepository.getStoredCount();
    }
}
