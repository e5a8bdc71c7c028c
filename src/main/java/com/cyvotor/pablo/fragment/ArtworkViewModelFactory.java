package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ArtworkViewModel through ArtworkViewModelModule, which scopes it to the fragment's
 * activity.
 */
public final class ArtworkViewModelFactory implements Factory<ArtworkViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelProvider;

  public ArtworkViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public ArtworkViewModel get() {
    return provideArtworkViewModelFromModule(fragmentProvider.get(), viewModelProvider.get());
  }

  /**
   * If the module returns null, this throws NullPointerException with the given message.
   */
  public static ArtworkViewModel provideArtworkViewModelFromModule(Fragment fragment, ViewModelFactory viewModel) {
    return Preconditions.checkNotNull(ArtworkViewModelModule.provideArtworkViewModel(fragment, viewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
