/*
 * Builds a new, wired EasyModeViewModel on every get(). The view model is constructed from the
 * Application, then its stat tracker, state cache and event logger are set through
 * EasyModeViewModelInjector, and initialize runs last. Every provider is asked again on each call,
 * so whether these collaborators are shared between instances depends on how the providers are
 * scoped. provideEasyModeViewModel is a separate path that skips injection entirely.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EasyModeViewModelFactory implements Factory<EasyModeViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<StatTracker> statTrackerProvider;

    private final Provider<EasyStateCache> easyStateCacheProvider;

    private final Provider<EventLogger> eventLoggerProvider;

    /**
     * Only stores the providers. Nothing is requested from them until createEasyModeViewModel
     * runs.
     */
    public EasyModeViewModelFactory(Provider<Application> applicationProvider, Provider<StatTracker> statTrackerProvider,
            Provider<EasyStateCache> easyStateCacheProvider, Provider<EventLogger> eventLoggerProvider) {

        this.applicationProvider = applicationProvider;
        this.statTrackerProvider = statTrackerProvider;
        this.easyStateCacheProvider = easyStateCacheProvider;
        this.eventLoggerProvider = eventLoggerProvider;
    }

    @Override
    public EasyModeViewModel get() {
        return createEasyModeViewModel();
    }

    /**
     * Order matters: initialize, which calls resetPlayingState, comes after all three fields are
     * set, so the reset runs on a fully populated instance. A provider that throws stops
     * construction before initialize.
     */
    public EasyModeViewModel createEasyModeViewModel() {
        EasyModeViewModel instance = new EasyModeViewModel(applicationProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelInjector.injectStatTracker(instance,
                statTrackerProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelInjector.injectEasyStateCache(instance,
                easyStateCacheProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelInjector.injectEventLogger(instance,
                eventLoggerProvider.get());
        com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModelInjector.initialize(instance);
        return instance;
    }

    /**
     * Forwards the four providers to the constructor in the same order. Each has a distinct type,
     * so a swapped argument fails to compile.
     */
    public static EasyModeViewModelFactory createEasyModeViewModelFactory(Provider<Application> applicationProvider,
            Provider<StatTracker> statTrackerProvider, Provider<EasyStateCache> easyStateCacheProvider,
            Provider<EventLogger> eventLoggerProvider) {

        return new EasyModeViewModelFactory(applicationProvider, statTrackerProvider, easyStateCacheProvider,
                eventLoggerProvider);
    }

    /**
     * Returns a bare instance. None of the three fields are injected and resetPlayingState is not
     * called.
     */
    public static EasyModeViewModel provideEasyModeViewModel(Application application) {
        return new EasyModeViewModel(application);
    }
}
