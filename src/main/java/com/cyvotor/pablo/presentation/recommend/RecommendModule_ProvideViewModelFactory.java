/*
 * Dagger factory that yields a RecommendViewModel on each get by pulling the fragment and the
 * ViewModelFactory from their providers and handing both to RecommendModule's provider method.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecommendModule_ProvideViewModelFactory implements Factory<RecommendViewModel> {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public RecommendModule_ProvideViewModelFactory(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public RecommendViewModel get() {
        return createViewModel();
    }

    public RecommendViewModel createViewModel() {
        // Both providers are read on every call, so each get uses whatever fragment and factory
        // they currently supply.
        return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static RecommendViewModel provideViewModel(Fragment fragment, ViewModelFactory factory) {
        // A null from the module method is not injected; checkNotNull throws a
        // NullPointerException carrying this message instead.
        return Preconditions.checkNotNull(RecommendModule.provideRecommendViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }

}
