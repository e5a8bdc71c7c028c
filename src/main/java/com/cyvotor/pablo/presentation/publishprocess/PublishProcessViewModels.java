/*
 * Looks up PublishProcessViewModel directly in an activity's ViewModelProvider.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PublishProcessViewModels {

    /**
     * Returns the activity's existing instance if there is one; otherwise the factory creates and
     * stores one.
     */
    static PublishProcessViewModel getViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(PublishProcessViewModel.class);
    }

}
