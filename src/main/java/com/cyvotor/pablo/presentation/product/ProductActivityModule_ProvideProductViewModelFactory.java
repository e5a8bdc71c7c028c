/*
 * Each get() reads the activity and ViewModelFactory from their providers and passes them to
 * ProductActivityModule.provideProductViewModel. Nothing is cached here, so any reuse of the view
 * model comes from the activity's ViewModel store.
 */
package com.cyvotor.pablo.presentation.product;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductActivityModule_ProvideProductViewModelFactory implements Factory<ProductViewModel> {
  private Provider<FragmentActivity> activityProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ProductActivityModule_ProvideProductViewModelFactory(
      Provider<FragmentActivity> activityProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static ProductActivityModule_ProvideProductViewModelFactory create(
      Provider<FragmentActivity> activityProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ProductActivityModule_ProvideProductViewModelFactory(activityProvider, viewModelFactoryProvider);
  }

  @Override
  public ProductViewModel get() {
    // Providers are queried on every call rather than once in the constructor.
    return provideProductViewModel(activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static ProductViewModel provideProductViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        ProductActivityModule.provideProductViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
