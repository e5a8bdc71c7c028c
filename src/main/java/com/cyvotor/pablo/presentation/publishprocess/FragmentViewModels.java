/*
 * Supplies the publish-flow and import view models for fragments. It resolves both from the host
 * activity rather than the fragment, so several fragments of one screen see the same state.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class FragmentViewModels {

    /**
     * The lookup fails with IllegalStateException when the fragment has no activity yet. After the
     * first call, the factory is not asked again for this activity.
     */
    static PublishProcessViewModel getPublishProcessViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(PublishProcessViewModel.class);
    }

    /**
     * Returns the activity-wide ImportViewModel, creating it through factory only if the
     * activity's store has none.
     */
    static ImportViewModel getImportViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(ImportViewModel.class);
    }

}
