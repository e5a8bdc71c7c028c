/*
 * Supplies a MainViewModel each time get() is called. It takes the current activity and the view
 * model factory from their providers and asks ViewModelHelper for the instance scoped to that
 * activity. Because the providers are read on every call, a provider that hands back a different
 * activity also yields that activity's view model.
 */
package com.cyvotor.pablo;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<MainViewModel> {
  private Provider<ViewModelFactory> factoryProvider;

  private Provider<FragmentActivity> activityProvider;

  public MainViewModelFactory(Provider<FragmentActivity> activityProvider, Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  public MainViewModel createMainViewModel() {
    return provideMainViewModel(activityProvider.get(), factoryProvider.get());
  }

  @Override
  public MainViewModel get() {
    return createMainViewModel();
  }

  public static MainViewModel provideMainViewModel(FragmentActivity activity, ViewModelFactory factory) {
    // A null result from the helper is never returned: it throws with this message instead.
    return Preconditions.checkNotNull(ViewModelHelper.getMainViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
