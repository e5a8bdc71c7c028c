/*
 * Supplies the CollectionItemViewModel held by a FragmentActivity. Each get call reads the
 * activity and the ViewModelFactory from their providers and hands both to
 * CollectionViewModelProviders. That helper returns the instance already in the activity's view
 * model store, or has the factory create it.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CollectionActivityViewModel_Factory implements Factory<CollectionItemViewModel> {
  private Provider<FragmentActivity> activityProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public CollectionActivityViewModel_Factory(
      Provider<FragmentActivity> activityProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public CollectionItemViewModel get() {
    return provideFromActivity(activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static CollectionItemViewModel provideFromActivity(FragmentActivity activity, ViewModelFactory viewModelFactory) {
    // If the provider method returns null, this line fails with the given message instead of
    // passing null to the injection site.
    return Preconditions.checkNotNull(CollectionViewModelProviders.provideViewModel(activity, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
