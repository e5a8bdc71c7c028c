/*
 * Supplies a PublishViewModel on demand: get() reads a Fragment and a ViewModelFactory from its
 * providers and passes them to the static providePublishViewModel, which delegates to
 * PixelationListModule and fails on a null result.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PixelationPublishViewModelFactory implements Factory<PublishViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public PixelationPublishViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public PublishViewModel get() {
    return providePublishViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static PublishViewModel providePublishViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // Both PixelationListModule and PixelationViewModelModule ask the host activity's store for
    // PublishViewModel.class, so this route and PublishViewModelFactory2 return the same instance
    // within one activity.
    return Preconditions.checkNotNull(PixelationListModule.providePublishViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
