/*
 * Static helpers that write the repository, bridge controller and stat tracker straight into
 * package-visible fields of a Pixel3dReplayViewModel. A separate initialize step resets its stats.
 * The factory calls the three setters before initialize.
 */
package com.cyvotor.pablo.pixel3d;

import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

public final class Pixel3dReplayViewModelInjector {

    public static void injectSequenceRepository(Pixel3dReplayViewModel pixel3dReplayViewModel, Pixel3dRepository sequenceRepository) {
        pixel3dReplayViewModel.sequenceRepository = sequenceRepository;
    }

    public static void injectPixelBridgeController(Pixel3dReplayViewModel pixel3dReplayViewModel, PixelBridgeController pixelBridgeController) {
        pixel3dReplayViewModel.pixelBridgeController = pixelBridgeController;
    }

    public static void injectStatTracker(Pixel3dReplayViewModel pixel3dReplayViewModel, StatTracker statTracker) {
        pixel3dReplayViewModel.statTracker = statTracker;
    }

    /**
     * Meant to run after the three inject calls.
     */
    public static void initialize(Pixel3dReplayViewModel pixel3dReplayViewModel) {
        pixel3dReplayViewModel.resetStats();
    }
}
