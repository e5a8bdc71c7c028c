/*
 * Resolves a SubscribeViewModel scoped to the fragment's host activity through the given factory,
 * creating it on first request and reusing it after that; a detached fragment throws.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SubscribeViewModelModule {

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(SubscribeViewModel.class);
    }
}
