package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

/**
 * Creates the view models used by fragments, scoped to the fragment's activity.
 */
@SuppressWarnings("WeakerAccess")
public abstract class MainViewModelProviders {

    /**
     * Creates the MainViewModel using the ViewModelFactory.
     */
    static MainViewModel provideMainViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(MainViewModel.class);
    }

    /**
     * ViewModels are keyed by class in the activity's store. For one activity this returns the
     * same SubscribeViewModel as PreviewViewModelProviders.
     */
    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(SubscribeViewModel.class);
    }
}
