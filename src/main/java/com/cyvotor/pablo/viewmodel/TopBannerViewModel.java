/*
 * Android view model bound to the application that carries a BannerRepository reference set from
 * outside; onCleared only defers to the superclass.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyvotor.pablo.api.banner.BannerRepository;

public class TopBannerViewModel extends AndroidViewModel {

    BannerRepository bannerRepository;

    public TopBannerViewModel(Application application) {
        super(application);
    }

    public void prepareBanners(){

    }
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
