/*
 * Static setters that write each dependency straight into a field of a Pixel3dProcessActivity: the
 * two fragment injectors, the pixel and replay view models, the bridge controller and the music
 * view model. Each method only assigns its argument, so those fields must be visible within this
 * package, and the caller decides when injection happens and in what order.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class Pixel3dProcessActivityMembersInjector {

  public static void injectFragmentInjector(Pixel3dProcessActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.supportFragmentInjector = fragmentInjector;
  }

  public static void injectFrameworkFragmentInjector(Pixel3dProcessActivity instance,
      DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector) {
    instance.frameworkFragmentInjector = frameworkFragmentInjector;
  }

  public static void injectPixel3dViewModel(Pixel3dProcessActivity instance,
      Pixel3dViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectPixel3dReplayViewModel(Pixel3dProcessActivity instance,
      Pixel3dReplayViewModel replayViewModel) {
    instance.replayViewModel = replayViewModel;
  }

  public static void injectBridgeController(Pixel3dProcessActivity instance,
      PixelBridgeController cocosService) {
    // The bridge controller is stored in the activity field named cocosService.
    instance.cocosService = cocosService;
  }

  public static void injectMusicPlayViewModel(Pixel3dProcessActivity instance,
      MusicPlayViewModel musicViewModel) {
    instance.musicViewModel = musicViewModel;
  }
}
