/*
 * Supplies an AchievementViewModel as a Dagger Factory. Each get() call fetches the current
 * Fragment and ViewModelFactory from their providers and passes them to MissionViewModelProviders,
 * which looks the view model up in the fragment's activity scope.
 */
package com.cyvotor.pablo.presentation.mission;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AchievementViewModelFactory implements Factory<AchievementViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public AchievementViewModelFactory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> factoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AchievementViewModel get() {
    return createAchievementViewModel();
  }

  public AchievementViewModel createAchievementViewModel() {
    return provideAchievementViewModel(
        fragmentProvider.get(), factoryProvider.get());
  }

  /** Proxies {@link MissionViewModelProviders#provideAchievementViewModel(Fragment, ViewModelFactory)}. */
  public static AchievementViewModel provideAchievementViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // Preconditions.checkNotNull turns a null result into a NullPointerException with this
    // message, so get() never returns null.
    return Preconditions.checkNotNull(MissionViewModelProviders.provideAchievementViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
