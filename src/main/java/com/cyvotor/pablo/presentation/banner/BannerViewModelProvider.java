/*
 * Supplies a fragment's BannerViewModel by passing the fragment and the shared ViewModelFactory to
 * BannerViewModelLookup, so repeated requests for one fragment receive the instance kept in its
 * store.
 */
package com.cyvotor.pablo.presentation.banner;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BannerViewModelProvider implements Factory<BannerViewModel> {
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<Fragment> fragmentProvider;

  public BannerViewModelProvider(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Fragment> fragmentProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public BannerViewModel get() {
    return createBannerViewModel();
  }

  public BannerViewModel createBannerViewModel() {
    // The fragment provider is resolved before the factory provider, and both are resolved on
    // every get().
    return provideBannerViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static BannerViewModel provideBannerViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // checkNotNull throws a NullPointerException with this message if the lookup yields null, so
    // callers never receive null.
    return Preconditions.checkNotNull(BannerViewModelLookup.lookupBannerViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
