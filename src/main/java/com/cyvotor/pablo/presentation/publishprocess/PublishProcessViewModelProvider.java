/*
 * Dagger Factory that resolves PublishProcessViewModel for an activity, rather than a fragment,
 * via PublishProcessViewModels.getViewModel.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PublishProcessViewModelProvider implements Factory<PublishProcessViewModel> {
  private Provider<FragmentActivity> activityProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public PublishProcessViewModelProvider(Provider<FragmentActivity> activityProvider,
      Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PublishProcessViewModel get() {
    // Reads the activity and the factory from their providers on every call, then delegates.
    return proxyProvideViewModel(activityProvider.get(), factoryProvider.get());
  }

  public static PublishProcessViewModel proxyProvideViewModel(
      FragmentActivity activity, ViewModelFactory factory) {
    // A null from the lookup raises NullPointerException with this message.
    return Preconditions.checkNotNull(PublishProcessViewModels.getViewModel(activity, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
