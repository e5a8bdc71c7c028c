/*
 * Hands out the main 3D view model through the raw Factory interface; get widens it to Object. The
 * instance method only fetches the activity and factory from its providers, while the static
 * method does the obtaining, so code that already holds both values can call it directly.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() builds the main 3D view model from the activity and factory providers, which are read on
 * every call.
 */
public final class Pixel3dViewModelModule implements Factory {
  private Provider<FragmentActivity> activityProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public Pixel3dViewModelModule(Provider<FragmentActivity> activityProvider,
      Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public Object get() {
    return getPixel3dViewModel();
  }

  public Pixel3dViewModel getPixel3dViewModel() {
    return providePixel3dViewModel(activityProvider.get(), factoryProvider.get());
  }

  public static Pixel3dViewModel providePixel3dViewModel(FragmentActivity activity, ViewModelFactory factory) {
    // A null from obtainPixel3dViewModel fails here with a NullPointerException carrying this
    // message rather than reaching the caller.
    return dagger.internal.Preconditions.checkNotNull(Pixel3dViewModelProviders.obtainPixel3dViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
