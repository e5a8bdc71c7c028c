/*
 * Writes EasyModeViewModel's dependency fields from outside the class and runs its setup step.
 * EasyModeViewModelFactory calls the three setters first and initialize last.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;

public final class EasyModeViewModelInjector {
    public static void injectStatTracker(EasyModeViewModel easyModeViewModel, StatTracker statTracker) {
        easyModeViewModel.statTracker = statTracker;
    }

    public static void injectEasyStateCache(EasyModeViewModel easyModeViewModel, EasyStateCache easyStateCache) {
        easyModeViewModel.easyStateCache = easyStateCache;
    }

    public static void injectEventLogger(EasyModeViewModel easyModeViewModel, EventLogger eventLogger) {
        easyModeViewModel.eventLogger = eventLogger;
    }

    /**
     * Must follow the inject calls so that resetPlayingState runs after the fields are set.
     */
    public static void initialize(EasyModeViewModel easyModeViewModel) {
        easyModeViewModel.resetPlayingState();
    }
}
