/*
 * Gives Dagger a Pixel2dViewModel for an activity. Each get() takes the current FragmentActivity
 * and ViewModelFactory from their providers and passes them to
 * Pixel2dModule.providePixel2dViewModel. That method returns the instance kept for that activity,
 * or creates one.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class Pixel2dActivityViewModelFactory implements Factory<Pixel2dViewModel> {
    private javax.inject.Provider<FragmentActivity> activityProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public Pixel2dActivityViewModelFactory(javax.inject.Provider<FragmentActivity> activityProvider,
            javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.activityProvider = activityProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Pixel2dViewModel get() {
        return createPixel2dViewModel();
    }

    public Pixel2dViewModel createPixel2dViewModel() {
        return providePixel2dViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * checkNotNull turns a null result into a NullPointerException with the message below instead
     * of returning null.
     */
    public static Pixel2dViewModel providePixel2dViewModel(FragmentActivity activity,
            ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(Pixel2dModule.providePixel2dViewModel(activity, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
