/*
 * Provider for GalleryCreatorViewModel. On each get it takes a fragment and a ViewModelFactory
 * from its two providers and passes them to GalleryCreatorModule, so it returns the instance
 * scoped to that fragment's activity.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * An implementation of {@link javax.inject.Provider} which delegates to {@link GalleryCreatorModule}'s
 * {@link GalleryCreatorModule#provideGalleryCreatorViewModel} method.
 */
public final class GalleryCreatorViewModel_Factory implements Factory<GalleryCreatorViewModel> {
  private Provider<Fragment> fragmentProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryCreatorViewModel_Factory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public GalleryCreatorViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static GalleryCreatorViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(GalleryCreatorModule.provideGalleryCreatorViewModel(
        fragment,
        viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
