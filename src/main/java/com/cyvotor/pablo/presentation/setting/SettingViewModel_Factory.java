/*
 * Supplies SettingViewModel to dependency injection. Each get reads the current activity and
 * ViewModelFactory from their providers and asks SettingViewModelProviders for the activity-scoped
 * instance.
 */
package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private Provider<android.support.v4.app.FragmentActivity> activityProvider;
  private Provider<ViewModelFactory> factoryProvider;

  public SettingViewModel_Factory(Provider<android.support.v4.app.FragmentActivity> activityProvider,
      Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public SettingViewModel get() {
    return createSettingViewModel();
  }

  /**
   * The providers are read on every call, not once at construction, so the activity used is
   * whatever the provider returns at that moment.
   */
  public SettingViewModel createSettingViewModel() {
    return
        provideSettingViewModel(activityProvider.get(), factoryProvider.get());
  }

  public static SettingViewModel provideSettingViewModel(android.support.v4.app.FragmentActivity fragment,
      ViewModelFactory viewModelFactory) {
    // A null result throws NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(SettingViewModelProviders.obtainSettingViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
