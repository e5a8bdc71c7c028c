/*
 * Gives Dagger a ReplayViewModel. Each get() takes the fragment and ViewModelFactory from the
 * stored providers and passes them to FragmentViewModelModule.provideReplayViewModel. That method
 * resolves against the fragment's activity, so every fragment of one activity receives the same
 * ReplayViewModel.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class ReplayViewModelFactory2 implements Factory<ReplayViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public ReplayViewModelFactory2(javax.inject.Provider<Fragment> fragmentProvider,
            javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public ReplayViewModel get() {
        return createReplayViewModel();
    }

    public ReplayViewModel createReplayViewModel() {
        return provideReplayViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * A detached fragment makes requireActivity throw IllegalStateException. A null result throws
     * NullPointerException with the message below.
     */
    public static ReplayViewModel provideReplayViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                FragmentViewModelModule.provideReplayViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
