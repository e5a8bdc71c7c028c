/*
 * Supplies a SubscribeViewModel for a Fragment. get reads the fragment and the ViewModelFactory
 * from providers and delegates to CollectionFragmentViewModels, which resolves the model from the
 * host activity's store, so fragments of one activity receive the same instance.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeFragmentViewModel_Factory implements Factory<SubscribeViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public SubscribeFragmentViewModel_Factory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public SubscribeViewModel get() {
    return provideSubscribeViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static SubscribeViewModel provideSubscribeViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null result raises an exception with this message instead of reaching the injection site.
    return Preconditions.checkNotNull(CollectionFragmentViewModels.provideSubscribeViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
