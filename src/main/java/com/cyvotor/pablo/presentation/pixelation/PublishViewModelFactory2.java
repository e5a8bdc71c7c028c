/*
 * Supplies a PublishViewModel on demand: get() reads a Fragment and a ViewModelFactory from its
 * providers and passes them to the static providePublishViewModel, which delegates to
 * PixelationViewModelModule and fails on null.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PublishViewModelFactory2 implements Factory<PublishViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public PublishViewModelFactory2(Provider<Fragment> fragmentProvider,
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
    // Resolved from the same activity store key as PixelationPublishViewModelFactory uses, so both
    // yield one shared instance per activity.
    return Preconditions.checkNotNull(
        PixelationViewModelModule.providePublishViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
