/*
 * Returns the tutorial view model kept by the fragment's hosting activity, created through the
 * given factory on first request, so fragments in that activity share it.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class TutorialViewModelModule {

    static TutorialViewModel provideTutorialViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(TutorialViewModel.class);
    }
}
