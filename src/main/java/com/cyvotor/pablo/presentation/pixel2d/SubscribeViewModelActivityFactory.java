/*
 * Supplies the SubscribeViewModel starting from an activity. get reads the activity and
 * ViewModelFactory providers and passes them through the static proxy to
 * Pixel2dViewModelModule.provideSubscribeViewModel, which reuses the instance held in that
 * activity's store.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelActivityFactory implements Factory<SubscribeViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<FragmentActivity> activityProvider;

    @Override
    public SubscribeViewModel get() {
        return createSubscribeViewModel();
    }

    public SubscribeViewModel createSubscribeViewModel() {
        return proxyProvideSubscribeViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Throws NullPointerException with the fixed message if the module returns null.
     */
    public static SubscribeViewModel proxyProvideSubscribeViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(Pixel2dViewModelModule.provideSubscribeViewModel(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
