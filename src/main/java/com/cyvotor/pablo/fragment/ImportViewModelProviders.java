/*
 * Gives Dagger modules a static way to fetch the ImportViewModel from the host activity's
 * ViewModel store; the factory is consulted only when that store has no instance yet, so fragments
 * of one activity share one object.
 */
package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

@SuppressWarnings("WeakerAccess")
public abstract class ImportViewModelProviders {

    /**
     * Creates the ImportViewModel scoped to the fragment's activity using the ViewModelFactory.
     */
    static ImportViewModel provideImportViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.getActivity(), factory).get(ImportViewModel.class);
    }
}
