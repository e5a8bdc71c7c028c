/*
 * Activity-scoped state for the category list. loadData subscribes to the category repository, the
 * mission subject, the coupon query publisher and the coupon store subject, and forwards each
 * emission into its own LiveData for the fragment to observe. The activity writes the animation
 * type into aniTypeData directly. The subscriptions share one CompositeDisposable, which is
 * disposed when the model is cleared.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.model.Category;

import java.util.List;

public class CategoryListViewModel extends AndroidViewModel {
    private static final String TAG = "CategoryListViewModel";

    /**
     * These fields are package-private so the injector can set them and the fragment can read
     * couponRepository directly.
     */
    CouponBO couponRepository;
    MissionRepository missionRepository;
    StatTracker statTracker;
    PixelItemRepository categoryDatabase;
    EventLogger eventLogger;

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public CategoryListViewModel(Application application) {
        super(application);
    }

    /**
     * postValue is used throughout so emissions may arrive off the main thread. If several values
     * are posted before the main thread runs, only the latest is delivered.
     */
    private MutableLiveData<List<Category>> categoriesData = new MutableLiveData<>();
    private MutableLiveData<MissionProgress> missionData = new MutableLiveData<>();
    private MutableLiveData<Integer> aniTypeData = new MutableLiveData<>();
    private MutableLiveData<String> messageData = new MutableLiveData<>();
    private MutableLiveData<Unit> accountStateData = new MutableLiveData<>();

    public MutableLiveData<List<Category>> getCategoriesData() {
        return categoriesData;
    }

    public MutableLiveData<MissionProgress> getMissionData() {
        return missionData;
    }

    public MutableLiveData<Integer> getAniTypeData() {
        return aniTypeData;
    }

    public MutableLiveData<String> getMessageData() {
        return messageData;
    }

    public MutableLiveData<Unit> getAccountStateData() {
        return accountStateData;
    }

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Requires the repository fields to be set first; the factory calls this right after
     * injection.
     */
    public void loadData() {
        disposables.add(categoryDatabase.loadValidCategories()
                .subscribe(this::postCategories));

        disposables.add(missionRepository.getMissionSubject()
                .subscribe(missionData::postValue));

        disposables.add(couponRepository.queryPublisher.subscribe(messageData::postValue));

        disposables.add(couponRepository.couponStore.getSubject()
                .subscribe(accountStateData::postValue));
    }

    private void postCategories(List<Category> categories) {
        categoriesData.postValue(categories);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops the streams added in loadData, so they no longer post into LiveData
        // after the model is cleared.
        disposables.dispose();
    }
}
