/*
 * Dagger Factory that produces a GalleryOverallViewModel on each get(). It pulls a Fragment and a
 * ViewModelFactory from its providers and hands them to GalleryViewModels.getOverallViewModel.
 * Because that lookup is scoped to the fragment's activity, repeated get() calls for fragments of
 * the same activity yield the same instance.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryOverallViewModel_Factory implements Factory<GalleryOverallViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryOverallViewModel_Factory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static GalleryOverallViewModel_Factory create(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new GalleryOverallViewModel_Factory(fragmentProvider, viewModelFactoryProvider);
  }

  @Override
  public GalleryOverallViewModel get() {
    return newInstance(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Callable without providers. A null result from the lookup raises a NullPointerException
   * carrying the message below rather than returning null.
   */
  public static GalleryOverallViewModel newInstance(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        GalleryViewModels.getOverallViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
