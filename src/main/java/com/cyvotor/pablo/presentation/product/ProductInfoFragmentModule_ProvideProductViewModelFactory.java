/*
 * Each get() reads the fragment and ViewModelFactory from their providers and delegates to
 * ProductInfoFragmentModule. The view model returned is the activity-scoped one, so nothing is
 * built per fragment here.
 */
package com.cyvotor.pablo.presentation.product;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductInfoFragmentModule_ProvideProductViewModelFactory implements Factory<ProductViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ProductInfoFragmentModule_ProvideProductViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ProductViewModel get() {
    return provideProductViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static ProductViewModel provideProductViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        ProductInfoFragmentModule.provideProductViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
