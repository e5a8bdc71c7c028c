/*
 * Factory that, on each get(), takes a fragment and a ViewModelFactory from its providers and asks
 * TutorialViewModelModule for the activity-scoped TutorialViewModel. The static create method
 * null-checks the result, so a null from the module fails immediately.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialViewModel_Factory implements Factory<TutorialViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public TutorialViewModel_Factory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public TutorialViewModel get() {
    // Both providers are resolved again on every call; nothing is cached in the factory.
    return createTutorialViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static TutorialViewModel createTutorialViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        TutorialViewModelModule.provideTutorialViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
