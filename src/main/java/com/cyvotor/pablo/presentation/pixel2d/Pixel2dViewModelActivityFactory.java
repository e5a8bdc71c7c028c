/*
 * Supplies the activity-scoped Pixel2dViewModel. get calls createPixel2dViewModel, which reads the
 * activity and ViewModelFactory providers afresh on each call. It passes them to the static proxy,
 * which forwards to Pixel2dViewModelModule.providePixel2dViewModel and throws if that returns
 * null.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class Pixel2dViewModelActivityFactory implements Factory<Pixel2dViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<FragmentActivity> activityProvider;

    public Pixel2dViewModelActivityFactory(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<FragmentActivity> activityProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Pixel2dViewModel get() {
        return createPixel2dViewModel();
    }

    public Pixel2dViewModel createPixel2dViewModel() {
        return proxyProvidePixel2dViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Because the module looks the view model up in the activity's store, repeated calls with one
     * activity return the same instance.
     */
    public static Pixel2dViewModel proxyProvidePixel2dViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(Pixel2dViewModelModule.providePixel2dViewModel(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
