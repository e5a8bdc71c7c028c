/*
 * Supplies PublishViewModel for Dagger: on each get it resolves the fragment and the
 * ViewModelFactory from their providers and passes both to PublishViewModelHelper. The result is
 * checked for null before being returned.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PublishViewModelFactory implements Factory<PublishViewModel> {
  private Provider<Fragment> fragment;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public PublishViewModelFactory(Provider<Fragment> fragment,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragment = fragment;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public PublishViewModel get() {
    return createPublishViewModel();
  }

  public PublishViewModel createPublishViewModel() {
    // Both providers are resolved on every call, so the current fragment is used each time.
    return providePublishViewModel(fragment.get(), viewModelFactoryProvider.get());
  }

  public static PublishViewModel providePublishViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // checkNotNull throws a NullPointerException carrying this message if the helper returns null,
    // so null never reaches an injection site.
    return Preconditions.checkNotNull(PublishViewModelHelper.obtainPublishViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
