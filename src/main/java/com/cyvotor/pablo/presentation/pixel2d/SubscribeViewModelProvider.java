/*
 * Gives Dagger a SubscribeViewModel obtained from ViewModelLocator.getSubscribeViewModel, with the
 * fragment and ViewModelFactory taken fresh from the providers on every get().
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class SubscribeViewModelProvider implements Factory<SubscribeViewModel> {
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
     * A null from the locator surfaces as a NullPointerException with this message.
     */
    public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(ViewModelLocator.getSubscribeViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
