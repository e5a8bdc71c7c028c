/*
 * Assigns a supplied CategoryViewModel straight into a WeeklyBestActivity's viewModel field.
 */
package com.cyvotor.pablo.presentation.category;

public final class WeeklyBestInjector {

    public static void injectViewModel(WeeklyBestActivity activity, CategoryViewModel obj) {
        activity.viewModel = obj;
    }
}
