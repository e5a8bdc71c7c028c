/*
 * Supplies a SubscribeViewModel each time get() is called. It reads the current activity and the
 * view model factory from their providers and asks ViewModelHelper for the instance scoped to that
 * activity. A new lookup happens on every call; nothing is cached here.
 */
package com.cyvotor.pablo;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
  private Provider<ViewModelFactory> factoryProvider;

  private Provider<FragmentActivity> activityProvider;

  public SubscribeViewModelFactory(Provider<FragmentActivity> activityProvider, Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  public SubscribeViewModel createSubscribeViewModel() {
    return provideSubscribeViewModel(activityProvider.get(), factoryProvider.get());
  }

  @Override
  public SubscribeViewModel get() {
    return createSubscribeViewModel();
  }

  public static SubscribeViewModel provideSubscribeViewModel(FragmentActivity activity, ViewModelFactory factory) {
    // A null result from the helper is never returned: it throws with this message instead.
    return Preconditions.checkNotNull(ViewModelHelper.getSubscribeViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
