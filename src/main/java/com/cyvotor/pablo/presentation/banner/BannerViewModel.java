/*
 * Holds the banner dialog's state. A BehaviorRelay of the current banner id feeds loadBanners,
 * which fetches the matching banner and posts it to bannerLiveData. The relay's latest id is also
 * what dismissBanner and suppressBanner send to the repository, so they act on whichever id was
 * published last.
 */
package com.cyvotor.pablo.presentation.banner;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

public class BannerViewModel extends AndroidViewModel {

    BannerRepository bannerApi;

    private BehaviorRelay<String> bannerIdSubject = BehaviorRelay.create();
    private SingleLiveEvent<Unit> dialogEvents = new SingleLiveEvent<>();
    private MutableLiveData<Banner> bannerLiveData = new MutableLiveData<>();

    private CompositeDisposable disposables = new CompositeDisposable();

    public BannerViewModel(Application application) {
        super(application);
    }

    public SingleLiveEvent<Unit> getDialogEvents() {
        return dialogEvents;
    }

    public MutableLiveData<Banner> getBannerLiveData() {
        return bannerLiveData;
    }

    public void loadBanners() {
        // switchMap drops the lookup for an older id once a newer one arrives, and LATEST keeps
        // only the newest pending id. postValue lets results arrive from any thread.
        disposables.add(bannerIdSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .switchMap(bannerApi::getBannerById)
                .subscribe(bannerLiveData::postValue)
        );
    }

    public void publishBannerId(String bannerId) {
        // The relay replays its latest id to new subscribers, so publishing before or after
        // loadBanners both reach the lookup.
        bannerIdSubject.accept(bannerId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the loadBanners chain, which is the only subscription added to disposables.
        disposables.dispose();
    }

    public void dismissBanner() {
        // getValue is null until an id has been published. This subscription is not in
        // disposables, so onCleared does not cancel it.
        bannerApi.dismissBanner(bannerIdSubject.getValue())
                .subscribe(Functions.emptyConsumer());
    }

    public void suppressBanner() {
        bannerApi.hideBanner(bannerIdSubject.getValue())
                .subscribe(Functions.emptyConsumer());
    }
}
