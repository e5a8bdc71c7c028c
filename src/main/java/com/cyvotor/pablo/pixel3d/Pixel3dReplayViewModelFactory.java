/*
 * Dagger factory that builds a new Pixel3dReplayViewModel on each get(). The view model is
 * constructed with the Application from its provider. The repository, bridge controller and stat
 * tracker providers are then each resolved and written into it through
 * Pixel3dReplayViewModelInjector, and its initialize step runs last. Providers are held instead of
 * values, so each get() asks every provider again.
 */
package com.cyvotor.pablo.pixel3d;

import android.app.Application;

import com.cyvotor.pablo.api.analytics.StatTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Pixel3dReplayViewModelFactory implements Factory {

    private final Provider<Application> applicationProvider;
    private final Provider<com.cyvotor.pablo.pixel3d.data.Pixel3dRepository> dataSourceProvider;
    private final Provider<PixelBridgeController> pixelBridgeControllerProvider;
    private final Provider<StatTracker> statTrackerProvider;

    /**
     * Factory entry point; delegates to createReplayViewModel.
     */
    @Override
    public Object get() {
        return createReplayViewModel();
    }

    public Pixel3dReplayViewModelFactory(
            Provider<Application> applicationProvider,
            Provider<com.cyvotor.pablo.pixel3d.data.Pixel3dRepository> dataSourceProvider,
            Provider<PixelBridgeController> pixelBridgeControllerProvider,
            Provider<StatTracker> statTrackerProvider) {
        this.applicationProvider = applicationProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.pixelBridgeControllerProvider = pixelBridgeControllerProvider;
        this.statTrackerProvider = statTrackerProvider;
    }

    /**
     * The three injections come first so that initialize, which calls resetStats, runs on a view
     * model whose fields are already set.
     */
    public Pixel3dReplayViewModel createReplayViewModel() {
        Pixel3dReplayViewModel pixel3dReplayViewModel =
                new Pixel3dReplayViewModel(applicationProvider.get());
        Pixel3dReplayViewModelInjector.injectSequenceRepository(pixel3dReplayViewModel, dataSourceProvider.get());
        Pixel3dReplayViewModelInjector.injectPixelBridgeController(pixel3dReplayViewModel, pixelBridgeControllerProvider.get());
        Pixel3dReplayViewModelInjector.injectStatTracker(pixel3dReplayViewModel, statTrackerProvider.get());
        Pixel3dReplayViewModelInjector.initialize(pixel3dReplayViewModel);
        return pixel3dReplayViewModel;
    }

    /**
     * Static creation path equivalent to calling the constructor with the same four providers.
     */
    public static Pixel3dReplayViewModelFactory create(
            Provider<Application> applicationProvider,
            Provider<com.cyvotor.pablo.pixel3d.data.Pixel3dRepository> dataSourceProvider,
            Provider<PixelBridgeController> pixelBridgeControllerProvider,
            Provider<StatTracker> statTrackerProvider) {
        return new Pixel3dReplayViewModelFactory(applicationProvider, dataSourceProvider, pixelBridgeControllerProvider, statTrackerProvider);
    }
}
