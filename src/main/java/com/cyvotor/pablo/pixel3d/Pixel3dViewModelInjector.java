/*
 * Static member-injection helpers that assign the view model, replay view model, bridge controller
 * and stat tracker directly into package-visible fields of a Pixel3dReplayFragment.
 */
package com.cyvotor.pablo.pixel3d;

import com.cyvotor.pablo.api.analytics.StatTracker;

public final class Pixel3dViewModelInjector {

    public static void injectViewModel(Pixel3dReplayFragment base, Pixel3dViewModel viewModel) {
        base.viewModel = viewModel;
    }

    public static void injectReplayViewModel(Pixel3dReplayFragment base, Pixel3dReplayViewModel replayViewModel) {
        base.replayViewModel = replayViewModel;
    }

    /**
     * The PixelBridgeController is stored in the fragment field named pixel3dRepository.
     */
    public static void injectPixelBridgeController(Pixel3dReplayFragment base, PixelBridgeController pixel3dRepository) {
        base.pixel3dRepository = pixel3dRepository;
    }

    public static void injectAnalytics(Pixel3dReplayFragment base, StatTracker analytics) {
        base.analytics = analytics;
    }
}
