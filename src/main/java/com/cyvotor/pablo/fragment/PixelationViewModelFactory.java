package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PixelationViewModel through FragmentViewModelModule, which scopes it to the fragment's
 * activity.
 */
public final class PixelationViewModelFactory implements Factory<PixelationViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelProvider;

  public PixelationViewModelFactory(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static PixelationViewModelFactory create(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelProvider) {
    return new PixelationViewModelFactory(fragmentProvider, viewModelProvider);
  }

  @Override
  public PixelationViewModel get() {
    return providePixelationViewModelFromModule(fragmentProvider.get(), viewModelProvider.get());
  }

  /**
   * If the module returns null, this throws NullPointerException with the given message.
   */
  public static PixelationViewModel providePixelationViewModelFromModule(Fragment fragment, ViewModelFactory viewModel) {
    return Preconditions.checkNotNull(FragmentViewModelModule.providePixelationViewModel(fragment, viewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
