/*
 * Factory that, on each get(), takes a fragment and a ViewModelFactory from its providers and asks
 * the tutorial module for the Pixel2dViewModel held by that fragment's activity. The static create
 * method null-checks the result, so a null from the module fails immediately with a
 * NullPointerException.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Pixel2dViewModel_Factory implements Factory<Pixel2dViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public Pixel2dViewModel_Factory(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Pixel2dViewModel get() {
    // Nothing is cached in this factory; each call resolves both providers again.
    return createPixel2dViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static Pixel2dViewModel createPixel2dViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        TutorialProvidersModule.providePixel2dViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
