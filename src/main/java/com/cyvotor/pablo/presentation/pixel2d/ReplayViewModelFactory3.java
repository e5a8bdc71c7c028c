/*
 * Supplies the ReplayViewModel for a fragment. get calls createReplayViewModel, which reads both
 * providers on each call and passes the fragment and ViewModelFactory to the static proxy. The
 * proxy forwards to FragmentViewModelModule2.provideReplayViewModel, scoped to the host activity,
 * and throws NullPointerException on a null result.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReplayViewModelFactory3 implements Factory<ReplayViewModel> {
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<Fragment> fragmentProvider;

    /**
     * Stores the providers without calling them; nothing is resolved until get.
     */
    public ReplayViewModelFactory3(Provider<ViewModelFactory> viewModelFactoryProvider,
            Provider<Fragment> fragmentProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public ReplayViewModel get() {
        return createReplayViewModel();
    }

    public ReplayViewModel createReplayViewModel() {
        return proxyProvideReplayViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static ReplayViewModel proxyProvideReplayViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(FragmentViewModelModule2.provideReplayViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
