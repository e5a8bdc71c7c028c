/*
 * Gives Dagger a SubscribeViewModel by passing the current fragment and ViewModelFactory to
 * FragmentViewModelModule. The module returns the instance held by the fragment's activity and
 * creates it on first use.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public SubscribeViewModel get() {
        return createSubscribeViewModel();
    }

    public SubscribeViewModel createSubscribeViewModel() {
        return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Throws NullPointerException with the message below rather than handing back a null.
     */
    public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                FragmentViewModelModule.provideSubscribeViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
