/*
 * Fetches the preview screen's view models from the host activity's ViewModel store via
 * requireActivity, so each is created once per activity by the ViewModelFactory and then shared by
 * that activity's fragments.
 */
package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

@SuppressWarnings("WeakerAccess")
public abstract class PreviewViewModelProviders {

    /**
     * Creates the UnlimitedPreviewViewModel scoped to the fragment's activity using the ViewModelFactory.
     */
    static UnlimitedPreviewViewModel provideUnlimitedPreviewViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(UnlimitedPreviewViewModel.class);
    }


    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, rather than
     * passing null on to ViewModelProviders.
     */
    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(SubscribeViewModel.class);
    }
}
