/*
 * Supplies the replay view model on demand. get() reads a fragment and a ViewModelFactory from the
 * two providers at call time and hands them to Pixel3dViewModels, which returns the instance
 * scoped to the fragment's activity. A null result is turned into an exception instead of being
 * passed on.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Pixel3dReplayViewModelFactory4 implements Factory<Pixel3dReplayViewModel> {
  private Provider<Fragment> fragmentProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public Pixel3dReplayViewModelFactory4(
      Provider<Fragment> fragmentProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public Pixel3dReplayViewModel get() {
    return providePixel3dReplayViewModel();
  }

  public Pixel3dReplayViewModel providePixel3dReplayViewModel() {
    // Both providers are resolved on every call rather than once in the constructor, so nothing
    // from an earlier call is held here.
    return providePixel3dReplayViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  /** Proxies {@link Pixel3dViewModels#providePixel3dReplayViewModel(Fragment, ViewModelFactory)}. */
  public static Pixel3dReplayViewModel providePixel3dReplayViewModel(
      Fragment fragment, ViewModelFactory factory) {
    // checkNotNull throws a NullPointerException carrying the message below when the module method
    // returns null.
    return Preconditions.checkNotNull(
        Pixel3dViewModels.providePixel3dReplayViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
