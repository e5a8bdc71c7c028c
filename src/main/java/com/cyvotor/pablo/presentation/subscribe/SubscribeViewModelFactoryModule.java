/*
 * Looks up the SubscribeViewModel in the host activity's ViewModel store, so every fragment of
 * that activity gets the same instance; requireActivity throws if the fragment is detached.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SubscribeViewModelFactoryModule {

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(SubscribeViewModel.class);
    }
}
