/*
 * Dagger factory for SettingViewModel: get() pulls the current Fragment and ViewModelFactory from
 * their providers, hands them to SettingModule and rejects a null result. The static
 * provideViewModel does the same work for callers that already hold both objects.
 */
package com.cyvotor.pablo.presentation.setting;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SettingViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingViewModelProvider implements Factory<SettingViewModel> {
    private Provider<Fragment> fragmentProvider;

    private Provider<com.cyvotor.pablo.viewmodel.ViewModelFactory> viewModelFactoryProvider;

    public SettingViewModelProvider(Provider<Fragment> fragmentProvider,
            Provider<com.cyvotor.pablo.viewmodel.ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public SettingViewModel get() {
        return createViewModel();
    }

    public SettingViewModel createViewModel() {
        // Both providers are queried on every call, so each get() resolves the fragment and
        // factory afresh.
        return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    public static SettingViewModel provideViewModel(Fragment fragment, com.cyvotor.pablo.viewmodel.ViewModelFactory viewModelFactory) {
        // checkNotNull throws NullPointerException with this message if SettingModule returns
        // null.
        return Preconditions.checkNotNull(
                SettingModule.provideSettingViewModel(fragment, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
