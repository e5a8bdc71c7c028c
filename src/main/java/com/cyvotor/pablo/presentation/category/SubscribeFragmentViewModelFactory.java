/*
 * Supplies a SubscribeViewModel scoped to the fragment itself through FragmentViewModelProviders.
 * Each fragment gets its own instance, kept in that fragment's ViewModelStore, instead of sharing
 * one across the host activity as the CategoryViewModel factories do. Providers are resolved on
 * every get, and a null result becomes a NullPointerException with the @Provides message.
 */
package com.cyvotor.pablo.presentation.category;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeFragmentViewModelFactory implements Factory {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public SubscribeFragmentViewModelFactory(Provider<Fragment> fragmentProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return newSubscribeViewModel();
    }

    public SubscribeViewModel newSubscribeViewModel() {
        return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return Preconditions.checkNotNull(FragmentViewModelProviders.provideSubscribeViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
