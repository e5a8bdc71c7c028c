/*
 * Supplies an ArtworkViewModel for injection. Each get call reads the fragment and the
 * ViewModelFactory from their providers and passes them to ArtworkViewModelModule, and a null
 * result is rejected before anything is returned.
 */
package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArtworkViewModelFactory implements Factory<ArtworkViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ArtworkViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ArtworkViewModel get() {
    return provideArtworkViewModelFromModule(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /**
   * Static, so it can be called without a factory instance. Preconditions.checkNotNull throws a
   * NullPointerException with the given message if the module returns null, so callers never
   * receive null.
   */
  public static ArtworkViewModel provideArtworkViewModelFromModule(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(ArtworkViewModelModule.provideArtworkViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
