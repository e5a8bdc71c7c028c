/*
 * Dagger-style factory that yields the GalleryOverallViewModel held by the fragment's host
 * activity. It passes the provided fragment and ViewModelFactory to the module method and rejects
 * a null result.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class GalleryOverallViewModelFactory implements dagger.internal.Factory {
  private javax.inject.Provider<Fragment> fragmentProvider;

  private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * This constructor leaves both providers null, so get() only works on instances built with the
   * two-argument constructor.
   */
  public GalleryOverallViewModelFactory() {
  }

  public GalleryOverallViewModelFactory(javax.inject.Provider<Fragment> fragmentProvider,
      javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public GalleryOverallViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static GalleryOverallViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(GalleryOverallViewModelModule.provideOverallViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

}
