/*
 * Returns the ReviewViewModel retained for a fragment, using the given factory only when that
 * fragment has none yet.
 */
package com.cyvotor.pablo.presentation.review;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class ReviewViewModelProvider {
    static ReviewViewModel provideViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment, viewModelFactory).get(ReviewViewModel.class);
    }
}
