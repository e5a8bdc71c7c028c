package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.c;
import javax.a.a_2;

/**
 * b() builds the main 3D view model from the activity and factory providers, which are read on
 * every call.
 */
public final class Pixel3dViewModelFactory implements c {
  private a_2<FragmentActivity> activityProvider;

  private a_2<ViewModelFactory> factoryProvider;

  @Override
  public Object b() {
    return getPixel3dViewModel();
  }

  public Pixel3dViewModel getPixel3dViewModel() {
    // Repeated calls for one activity yield the same view model from its store.
    return providePixel3dViewModel(activityProvider.b(), factoryProvider.b());
  }

  public static Pixel3dViewModel providePixel3dViewModel(FragmentActivity activity, ViewModelFactory factory) {
    return dagger.a.h.a(Pixel3dViewModelProviders.obtainPixel3dViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
