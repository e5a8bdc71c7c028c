/*
 * Hands out the 3D replay view model through the raw Factory interface, so get returns it only as
 * Object and callers must cast. getPixel3dReplayViewModel passes the current activity and factory
 * from the two providers to the static method, which does the actual work and can also be called
 * directly without an instance.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() builds the replay view model from the activity and factory providers. Both providers are
 * read on every call.
 */
public final class Pixel3dReplayViewModelModule implements Factory {
  private Provider<FragmentActivity> activityProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public Pixel3dReplayViewModelModule(Provider<FragmentActivity> activityProvider,
      Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public Object get() {
    return getPixel3dReplayViewModel();
  }

  public Pixel3dReplayViewModel getPixel3dReplayViewModel() {
    return providePixel3dReplayViewModel(activityProvider.get(), factoryProvider.get());
  }

  public static Pixel3dReplayViewModel providePixel3dReplayViewModel(FragmentActivity activity,
      ViewModelFactory factory) {
    // checkNotNull throws a NullPointerException carrying this message if
    // obtainPixel3dReplayViewModel yields null, so no caller ever gets null back.
    return dagger.internal.Preconditions.checkNotNull(Pixel3dViewModelProviders.obtainPixel3dReplayViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
