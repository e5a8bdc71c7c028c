/*
 * Dagger Factory for PixelationListViewModel. On every get it reads a Fragment and a
 * ViewModelFactory from its providers and hands them to
 * PixelationListViewModelProviders.providePixelationListViewModel, which returns the view model
 * scoped to the fragment's activity. Preconditions.checkNotNull turns a null result into a
 * NullPointerException with the fixed message.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PixelationListViewModelProviderFactory implements Factory<PixelationListViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public PixelationListViewModelProviderFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public PixelationListViewModel get() {
    return providePixelationListViewModel();
  }

  /**
   * Both providers are queried on each call. requireActivity inside the delegate throws
   * IllegalStateException if the fragment is not attached.
   */
  public PixelationListViewModel providePixelationListViewModel() {
    return providePixelationListViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static PixelationListViewModel providePixelationListViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(PixelationListViewModelProviders.providePixelationListViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
