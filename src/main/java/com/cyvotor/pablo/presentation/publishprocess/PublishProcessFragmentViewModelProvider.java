/*
 * Dagger Factory that resolves PublishProcessViewModel for a fragment through FragmentViewModels,
 * taking it from the host activity's scope.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PublishProcessFragmentViewModelProvider implements Factory<PublishProcessViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public PublishProcessFragmentViewModelProvider(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PublishProcessViewModel get() {
    // Each call reads the current fragment and factory from their providers and delegates to the
    // static method.
    return proxyProvideViewModel(fragmentProvider.get(), factoryProvider.get());
  }

  public static PublishProcessViewModel proxyProvideViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // checkNotNull turns a null lookup into a NullPointerException with this message.
    return Preconditions.checkNotNull(FragmentViewModels.getPublishProcessViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
