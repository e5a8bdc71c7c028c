/*
 * Exposes the collection screen's state as five LiveData streams and fills them from repository Rx
 * sources. loadCollections subscribes once to the collection list on the io scheduler and to the
 * mission, coupon query and coupon store streams. It forwards each emission with postValue, so a
 * value can arrive from any thread. The repository and tracker fields are package-private and must
 * be set before loadCollections runs. All subscriptions go into one CompositeDisposable that
 * onCleared disposes, which stops delivery once the owner is gone.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.common.Unit;

import java.util.List;

public class CollectionItemViewModel extends AndroidViewModel {
    private final MutableLiveData<List<Collection>> collectionsData = new MutableLiveData<>();
    /**
     * Carries the animation type (0 or 1) that CollectionListActivity.onCreate posts, not a count;
     * the fragment maps it to the top-left icon.
     */
    private final MutableLiveData<Integer> collectionCountData = new MutableLiveData<>();
    private final MutableLiveData<MissionProgress> missionData = new MutableLiveData<>();
    private final MutableLiveData<String> titleData = new MutableLiveData<>();
    private final MutableLiveData<Unit> noticeData = new MutableLiveData<>();
    /**
     * Holds every subscription made by loadCollections and is disposed only in onCleared, so
     * calling loadCollections twice keeps both sets alive until then.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    CollectionRepository collectionRepository;
    MissionRepository missionRepository;
    CouponBO couponRepository;
    EventLogger analyticsTracker;

    public CollectionItemViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<Collection>> getCollections() {
        return collectionsData;
    }

    public MutableLiveData<Integer> getCollectionCount() {
        return collectionCountData;
    }

    public MutableLiveData<MissionProgress> getMission() {
        return missionData;
    }

    public MutableLiveData<String> getTitle() {
        return titleData;
    }

    public MutableLiveData<Unit> getNotice() {
        return noticeData;
    }

    public void loadCollections() {
        // postValue rather than setValue is required here because this query is subscribed on the
        // io scheduler, off the main thread.
        disposables.add(collectionRepository.getAllWithItems()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(collectionsData::postValue));

        disposables.add(missionRepository.getMissionSubject().subscribe(missionData::postValue));
        disposables.add(couponRepository.queryPublisher.subscribe(titleData::postValue));
        disposables.add(couponRepository.couponStore.getSubject().subscribe(noticeData::postValue));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }
}
