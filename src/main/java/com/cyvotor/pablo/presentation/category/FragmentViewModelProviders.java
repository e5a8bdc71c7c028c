/*
 * Resolves view models for a fragment at two scopes. CategoryViewModel is taken from the host
 * activity's store and shared across its fragments, while SubscribeViewModel is taken from the
 * fragment's own store, so each fragment has its own.
 */
package com.cyvotor.pablo.presentation.category;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class FragmentViewModelProviders {

    static CategoryViewModel provideActivityViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(CategoryViewModel.class);
    }

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment, viewModelFactory).get(SubscribeViewModel.class);
    }
}
