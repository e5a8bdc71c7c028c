/*
 * Stores a ReplayViewModel directly in a PixelReplayFragment's replayViewModel field;
 * PixelFragment receives the same view model type.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;

public final class PixelReplayFragmentInjector {
  public static void injectReplayViewModel(PixelReplayFragment instance,
      ReplayViewModel replayViewModel) {
    instance.replayViewModel = replayViewModel;
  }
}
