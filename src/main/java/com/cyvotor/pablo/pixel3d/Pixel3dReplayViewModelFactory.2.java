package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.c;
import javax.a.a_2;

/**
 * b() builds the replay view model from the activity and factory providers. Both providers are
 * read on every call.
 */
public final class Pixel3dReplayViewModelFactory implements c {
  private a_2<FragmentActivity> activityProvider;

  private a_2<ViewModelFactory> factoryProvider;

  @Override
  public Object b() {
    return getPixel3dReplayViewModel();
  }

  public Pixel3dReplayViewModel getPixel3dReplayViewModel() {
    // Same activity means the same replay view model, because the activity's ViewModel store holds
    // it.
    return providePixel3dReplayViewModel(activityProvider.b(), factoryProvider.b());
  }

  public static Pixel3dReplayViewModel providePixel3dReplayViewModel(FragmentActivity activity,
      ViewModelFactory factory) {
    return dagger.a.h.a(Pixel3dViewModelProviders.obtainPixel3dReplayViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
