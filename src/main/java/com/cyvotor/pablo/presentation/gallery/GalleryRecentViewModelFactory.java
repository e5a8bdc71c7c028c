/*
 * Dagger-style factory that returns the GalleryRecentViewModel held by the fragment's host
 * activity, so fragments of that activity share it. get() reads both providers on every call. The
 * static method throws NullPointerException if the module returns null.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class GalleryRecentViewModelFactory implements dagger.internal.Factory {
  private javax.inject.Provider<Fragment> fragmentProvider;

  private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryRecentViewModelFactory(javax.inject.Provider<Fragment> fragmentProvider,
      javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public GalleryRecentViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static GalleryRecentViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    return dagger.internal.Preconditions.checkNotNull(GalleryRecentViewModelModule.provideRecentViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

}
