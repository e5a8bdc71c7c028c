/*
 * Supplies the MoreViewModel held by the fragment's host activity rather than constructing one
 * directly. get reads the current fragment and ViewModelFactory from their providers and hands
 * them to MoreViewModelProvider.obtainViewModel.
 */
package com.cyvotor.pablo.presentation.more;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MoreViewModelFactory implements Factory {
    private Provider<Fragment> fragmentProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public MoreViewModelFactory(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return createMoreViewModel();
    }

    public MoreViewModel createMoreViewModel() {
        return provideMoreViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static MoreViewModel provideMoreViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        // The framework returns the activity's existing instance or builds one through the
        // factory; a null result makes checkNotNull throw a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(MoreViewModelProvider.obtainViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
