/*
 * Supplies a MusicPlayViewModel to the Dagger graph: get() calls getMusicPlayViewModel, which
 * reads the activity and ViewModelFactory providers and passes both to the static provide method,
 * which fetches the model through Pixel3dViewModelProviders and rejects a null result.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() builds the music view model from the activity and factory providers. Both providers are read
 * on every call.
 */
public final class MusicPlayViewModelFactory implements Factory {
  private Provider<FragmentActivity> activityProvider;

  private Provider<ViewModelFactory> factoryProvider;

  public MusicPlayViewModelFactory(Provider<FragmentActivity> activityProvider, Provider<ViewModelFactory> factoryProvider) {
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public Object get() {
    return getMusicPlayViewModel();
  }

  public MusicPlayViewModel getMusicPlayViewModel() {
    return provideMusicPlayViewModel(activityProvider.get(), factoryProvider.get());
  }

  public static MusicPlayViewModel provideMusicPlayViewModel(FragmentActivity activity, ViewModelFactory factory) {
    // checkNotNull throws a NullPointerException with this message if the lookup returns null, so
    // callers of get() never receive null.
    return dagger.internal.Preconditions.checkNotNull(Pixel3dViewModelProviders.obtainMusicPlayViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
