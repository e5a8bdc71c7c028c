/*
 * Provider for GalleryLikeViewModel. On each get it reads a fragment and a ViewModelFactory from
 * its providers and passes them to GalleryLikeModule, returning the instance kept by that
 * fragment's activity.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * An implementation of {@link javax.inject.Provider} which delegates to {@link GalleryLikeModule}'s
 * {@link GalleryLikeModule#provideGalleryLikeViewModel} method.
 */
public final class GalleryLikeViewModel_Factory implements Factory<GalleryLikeViewModel> {
  private Provider<Fragment> fragmentProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryLikeViewModel_Factory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public GalleryLikeViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static GalleryLikeViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(GalleryLikeModule.provideGalleryLikeViewModel(
        fragment,
        viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
