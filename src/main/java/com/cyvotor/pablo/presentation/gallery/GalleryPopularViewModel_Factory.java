/*
 * Dagger Factory that produces a GalleryPopularViewModel on each get(). It takes a Fragment and a
 * ViewModelFactory from its providers and delegates to GalleryViewModels.getPopularViewModel,
 * which scopes the result to the fragment's activity.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryPopularViewModel_Factory implements Factory<GalleryPopularViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryPopularViewModel_Factory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public GalleryPopularViewModel get() {
    return newInstance(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Usable without providers. A null lookup result throws a NullPointerException with the message
   * below.
   */
  public static GalleryPopularViewModel newInstance(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        GalleryViewModels.getPopularViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
