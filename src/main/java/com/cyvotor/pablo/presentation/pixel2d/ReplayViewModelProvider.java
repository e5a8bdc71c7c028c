/*
 * Gives Dagger a ReplayViewModel through ViewModelLocator.getReplayViewModel, using the fragment
 * and ViewModelFactory pulled from the two providers on every get(). The constructor only stores
 * the providers and asks nothing of them.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class ReplayViewModelProvider implements Factory<ReplayViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public ReplayViewModelProvider(javax.inject.Provider<Fragment> fragmentProvider,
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
     * The locator's result is returned as is when non-null. A null becomes a NullPointerException
     * carrying this message.
     */
    public static ReplayViewModel provideReplayViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(ViewModelLocator.getReplayViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
