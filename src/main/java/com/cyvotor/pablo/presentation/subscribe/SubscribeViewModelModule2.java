/*
 * Returns the subscribe view model kept by the fragment's hosting activity, so every fragment of
 * that activity shares one instance.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SubscribeViewModelModule2 {

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(SubscribeViewModel.class);
    }
}
