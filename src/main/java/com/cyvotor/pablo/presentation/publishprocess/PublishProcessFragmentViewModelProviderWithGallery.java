/*
 * Dagger Factory for PublishProcessViewModel in fragments that also use the gallery view model. It
 * delegates to FragmentGalleryViewModels, which returns the same activity-scoped instance as the
 * other fragment lookup.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PublishProcessFragmentViewModelProviderWithGallery implements Factory<PublishProcessViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public PublishProcessFragmentViewModelProviderWithGallery(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Static creation path equivalent to calling the constructor with the same two providers.
   */
  public static PublishProcessFragmentViewModelProviderWithGallery create(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    return new PublishProcessFragmentViewModelProviderWithGallery(fragmentProvider, factoryProvider);
  }

  @Override
  public PublishProcessViewModel get() {
    return proxyProvideViewModel(fragmentProvider.get(), factoryProvider.get());
  }

  public static PublishProcessViewModel proxyProvideViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // Resolving through FragmentGalleryViewModels still uses requireActivity, so this must only
    // run while the fragment is attached. A null result throws NullPointerException.
    return Preconditions.checkNotNull(FragmentGalleryViewModels.getPublishProcessViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
