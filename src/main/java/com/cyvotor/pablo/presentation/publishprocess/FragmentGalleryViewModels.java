/*
 * Supplies the publish-flow and recent-gallery view models for fragments that show both. Each
 * lookup goes through the host activity's ViewModelProvider, so these fragments share the
 * activity's instances.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class FragmentGalleryViewModels {

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached. Scoping to the
     * activity means every fragment in it gets the same PublishProcessViewModel, and factory
     * builds one only on the first request.
     */
    static PublishProcessViewModel getPublishProcessViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(PublishProcessViewModel.class);
    }

    /**
     * Follows the same activity scoping as the method above, so the recent-gallery state survives
     * switching between fragments of one activity.
     */
    static GalleryRecentViewModel getGalleryRecentViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(GalleryRecentViewModel.class);
    }

}
