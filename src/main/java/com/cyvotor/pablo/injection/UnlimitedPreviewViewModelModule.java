/*
 * Gets the UnlimitedPreviewViewModel held in the given activity's ViewModelStore. The supplied
 * factory creates it the first time, and later requests from that activity return the stored one.
 */
package com.cyvotor.pablo.injection;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class UnlimitedPreviewViewModelModule {

    static UnlimitedPreviewViewModel createUnlimitedPreviewViewModel(android.support.v4.app.FragmentActivity fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment, viewModelFactory).get(UnlimitedPreviewViewModel.class);
    }

}
