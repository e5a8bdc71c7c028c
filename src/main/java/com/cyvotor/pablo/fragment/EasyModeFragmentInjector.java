/*
 * Static setters that assign an EasyModeFragment's view model, tracker and error logger directly
 * into its package-visible fields, one field per call, with no order required between the calls
 * and no null checks.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.error.ErrorLogger;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;

public final class EasyModeFragmentInjector {

    public static void setEasyModeViewModel(
            EasyModeFragment instance, EasyModeViewModel viewModel) {
        // The given reference is stored as is; a later call replaces it.
        instance.viewModel = viewModel;
    }

    /**
     * The tracker goes into the field tracker, and setErrorLogger's ErrorLogger into errorLogger.
     */
    public static void setTracker(
            EasyModeFragment instance, AppsFlyerTracker tracker) {
        instance.tracker = tracker;
    }

    public static void setErrorLogger(
            EasyModeFragment instance, ErrorLogger errorLogger) {
        instance.errorLogger = errorLogger;
    }
}
