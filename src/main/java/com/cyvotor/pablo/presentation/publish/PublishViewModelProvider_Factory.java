/*
 * Dagger Factory that gets a PublishViewModel through PublishViewModelProviders, using the
 * Fragment and ViewModelFactory taken from its two Providers. The static overload wraps the result
 * in Preconditions.checkNotNull, so a null model fails with a NullPointerException carrying the
 * given message instead of being returned.
 */
package com.cyvotor.pablo.presentation.publish;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class PublishViewModelProvider_Factory implements dagger.internal.Factory {
  private javax.inject.Provider<Fragment> fragmentProvider;

  private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

  public PublishViewModelProvider_Factory(javax.inject.Provider<Fragment> fragmentProvider,
      javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Object get() {
    return providePublishViewModel();
  }

  /**
   * Resolves both Providers on every call; which instance comes back is decided by the activity's
   * ViewModel store.
   */
  public PublishViewModel providePublishViewModel() {
    return providePublishViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static PublishViewModel providePublishViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return dagger
        .internal.Preconditions.checkNotNull(
            com.cyvotor.pablo.presentation.publish.PublishViewModelProviders
                .providePublishViewModel(fragment, viewModelFactory),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
