/*
 * Factory that, on each get(), takes a fragment and a ViewModelFactory from its providers and asks
 * the tutorial module for the TutorialCompleteViewModel held by that fragment's activity. The
 * static create method null-checks the result, so a null from the module fails immediately with a
 * NullPointerException.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialCompleteViewModel_Factory implements Factory<TutorialCompleteViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public TutorialCompleteViewModel_Factory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public TutorialCompleteViewModel get() {
    // Nothing is cached here; each call resolves both providers again.
    return createTutorialCompleteViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static TutorialCompleteViewModel createTutorialCompleteViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        TutorialProvidersModule.provideTutorialCompleteViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
