/*
 * Supplies PurchaseListViewModel by asking PurchaseListViewModelProviders for the fragment-scoped
 * instance, using the fragment and ViewModelFactory from its providers.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseListViewModelFromFragmentFactory implements Factory<PurchaseListViewModel> {
  private javax.inject.Provider<Fragment> fragmentProvider;

  private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public PurchaseListViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static PurchaseListViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null from the provider call throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(PurchaseListViewModelProviders.provideViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
