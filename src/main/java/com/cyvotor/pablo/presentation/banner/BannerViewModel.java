package com.cyvotor.pablo.presentation.banner;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.BackpressureStrategy;

/**
 * Holds the banner id stream and the loaded banner. As a ViewModel, it outlives configuration
 * changes of its fragment.
 */
public class BannerViewModel extends AndroidViewModel {

    BannerRepository bannerApi;

    private com.e.b.b_2<String> bannerIdSubject = com.e.b.b_2.a();
    private SingleLiveEvent<Unit> dialogEvents = new SingleLiveEvent<>();
    private MutableLiveData<Banner> bannerLiveData = new MutableLiveData<>();

    private io.reactivex.b.b_2 disposables = new io.reactivex.b.b_2();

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
        // The subscription is kept in disposables so onCleared stops it. postValue allows the
        // banner to arrive from a background thread.
        disposables.a(bannerIdSubject
                .a(BackpressureStrategy.LATEST)
                .c(bannerApi::getBannerById)
                .c(bannerLiveData::postValue)
        );
    }

    public void publishBannerId(String bannerId) {
        bannerIdSubject.accept(bannerId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the pipeline started in loadBanners.
        disposables.dispose();
    }

    public void dismissBanner() {
        // Reports the dismissal for the banner id published through publishBannerId.
        bannerApi.dismissBanner(bannerIdSubject.c())
                .d(io.reactivex.d.b.a_2.b());
    }

    public void suppressBanner() {
        bannerApi.hideBanner(bannerIdSubject.c())
                .d(io.reactivex.d.b.a_2.b());
    }
}
