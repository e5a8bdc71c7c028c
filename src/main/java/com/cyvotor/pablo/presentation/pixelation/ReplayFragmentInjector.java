/*
 * Assigns the given ReplayViewModel directly to the fragment's viewModel field; the caller
 * supplies the instance.
 */
package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.presentation.replay.ReplayViewModel;

public final class ReplayFragmentInjector {
  public static void injectViewModel(PixelationReplayFragment instance, ReplayViewModel replayViewModel) {
    instance.viewModel = replayViewModel;
  }
}
