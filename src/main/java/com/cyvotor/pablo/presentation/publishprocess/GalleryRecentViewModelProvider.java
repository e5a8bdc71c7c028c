/*
 * Adapts FragmentGalleryViewModels.getGalleryRecentViewModel to Dagger's Factory interface. On
 * each request it pulls a fragment and a ViewModelFactory from its providers and rejects a null
 * result.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GalleryRecentViewModelProvider implements Factory<GalleryRecentViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public GalleryRecentViewModelProvider(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public GalleryRecentViewModel get() {
    // Both providers are queried anew on every get, so the current fragment and factory are always
    // used.
    return proxyProvideViewModel(fragmentProvider.get(), factoryProvider.get());
  }

  public static GalleryRecentViewModel proxyProvideViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this message if the
    // lookup yields null, so callers never receive null.
    return Preconditions.checkNotNull(FragmentGalleryViewModels.getGalleryRecentViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
