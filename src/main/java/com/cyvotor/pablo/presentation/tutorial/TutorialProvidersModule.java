/*
 * Returns two view models kept by the fragment's hosting activity, created through the given
 * factory on first request, so fragments in one activity share one instance of each.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class TutorialProvidersModule {

    static TutorialCompleteViewModel provideTutorialCompleteViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(TutorialCompleteViewModel.class);
    }

    static Pixel2dViewModel providePixel2dViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(Pixel2dViewModel.class);
    }

}
