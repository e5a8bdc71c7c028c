package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.c;
import javax.a.a_2;

/**
 * b() builds the music view model from the activity and factory providers. Both providers are read
 * on every call.
 */
public final class MusicPlayViewModelFactory implements c {
  private a_2<FragmentActivity> activityProvider;

  private a_2<ViewModelFactory> factoryProvider;

  @Override
  public Object b() {
    return getMusicPlayViewModel();
  }

  public MusicPlayViewModel getMusicPlayViewModel() {
    // The view model's identity comes from the activity's store, so repeated calls return the same
    // object for one activity.
    return provideMusicPlayViewModel(activityProvider.b(), factoryProvider.b());
  }

  public static MusicPlayViewModel provideMusicPlayViewModel(FragmentActivity activity, ViewModelFactory factory) {
    return dagger.a.h.a(Pixel3dViewModelProviders.obtainMusicPlayViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
