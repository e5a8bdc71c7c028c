/*
 * Dagger Factory for PublishViewModel. Each get reads a Fragment and a ViewModelFactory from its
 * providers and delegates to PixelationViewModelProviders.providePublishViewModel, which returns
 * the instance scoped to the fragment's activity. Because of that scope, repeated gets for
 * fragments of one activity return the same view model.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PublishViewModelFactory implements Factory<PublishViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public PublishViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static builder that only stores the providers; nothing is resolved until get.
   */
  public static PublishViewModelFactory create(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new PublishViewModelFactory(fragmentProvider, viewModelFactoryProvider);
  }

  @Override
  public PublishViewModel get() {
    return providePublishViewModel();
  }

  public PublishViewModel providePublishViewModel() {
    return providePublishViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static PublishViewModel providePublishViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // checkNotNull throws NullPointerException with this message on a null result.
    return Preconditions.checkNotNull(PixelationViewModelProviders.providePublishViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
