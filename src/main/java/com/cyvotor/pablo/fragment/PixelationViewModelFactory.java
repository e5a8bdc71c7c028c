/*
 * Supplies a PixelationViewModel for injection. Each get call reads the fragment and the
 * ViewModelFactory from their providers and passes them to FragmentViewModelModule, which looks
 * the view model up in the host activity's scope.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PixelationViewModelFactory implements Factory<PixelationViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public PixelationViewModelFactory(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static creation method equivalent to the constructor; it only wraps the two providers and does
   * not call them.
   */
  public static PixelationViewModelFactory create(Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new PixelationViewModelFactory(fragmentProvider, viewModelFactoryProvider);
  }

  @Override
  public PixelationViewModel get() {
    return providePixelationViewModelFromModule(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * If the fragment is detached, requireActivity in the module throws IllegalStateException. A
   * null result makes checkNotNull throw a NullPointerException with the message.
   */
  public static PixelationViewModel providePixelationViewModelFromModule(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(FragmentViewModelModule.providePixelationViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
