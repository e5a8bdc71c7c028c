/*
 * Supplies an EasyModeViewModel tied to an activity. get delegates to createEasyModeViewModel,
 * which reads the activity and the ViewModelFactory from their providers on every call. It hands
 * both to the static proxy, which forwards to Pixel2dViewModelModule.provideEasyModeViewModel and
 * rejects a null result.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EasyModeViewModelActivityFactory implements Factory<EasyModeViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<FragmentActivity> activityProvider;

    public EasyModeViewModelActivityFactory(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<FragmentActivity> activityProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.activityProvider = activityProvider;
    }

    /**
     * Equivalent to the constructor; the providers are only stored here and are not called until
     * get runs.
     */
    public static EasyModeViewModelActivityFactory create(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<FragmentActivity> activityProvider) {
        return new EasyModeViewModelActivityFactory(viewModelFactoryProvider, activityProvider);
    }

    @Override
    public EasyModeViewModel get() {
        return createEasyModeViewModel();
    }

    public EasyModeViewModel createEasyModeViewModel() {
        return proxyProvideEasyModeViewModel(activityProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Callable without an instance; Preconditions.checkNotNull throws NullPointerException with
     * the fixed message if the module returns null, so callers never see null.
     */
    public static EasyModeViewModel proxyProvideEasyModeViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(Pixel2dViewModelModule.provideEasyModeViewModel(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
