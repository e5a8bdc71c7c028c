/*
 * Provider methods that fetch view models from a FragmentActivity through ViewModelProviders, so
 * each class is created once per activity by the given ViewModelFactory and reused afterwards. The
 * activity-based factory classes in this package call these methods and null-check their results.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class Pixel2dViewModelModule {

    static Pixel2dViewModel providePixel2dViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(activity, viewModelFactory)
                .get(Pixel2dViewModel.class);
    }
    static SubscribeViewModel provideSubscribeViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(activity, viewModelFactory)
                .get(SubscribeViewModel.class);
    }
    static EasyModeViewModel provideEasyModeViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(activity, viewModelFactory)
                .get(EasyModeViewModel.class);
    }
}
