/*
 * Supplies a SettingViewModel on demand: get() reads a Fragment and a ViewModelFactory from its
 * two providers and passes them to the static provideSettingViewModel. That method delegates to
 * PixelationViewModelModule, which resolves the view model in the host activity's store, and fails
 * on null.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingViewModelFactory implements Factory<SettingViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SettingViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SettingViewModel get() {
    return provideSettingViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static SettingViewModel provideSettingViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null from the module fails here with this message rather than being injected.
    return Preconditions.checkNotNull(
        PixelationViewModelModule.provideSettingViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
