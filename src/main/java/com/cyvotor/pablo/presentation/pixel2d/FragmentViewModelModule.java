/*
 * Provides view models and a purchase handler for fragments. Every view model method looks its
 * instance up with ViewModelProviders on the fragment's host activity, not on the fragment. So all
 * fragments of one activity share one instance per class, and the ViewModelFactory creates it only
 * on the first request. requireActivity throws IllegalStateException when the fragment is not
 * attached, so these methods work only while it is.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class FragmentViewModelModule {

    /**
     * Because it is scoped to the activity, this returns the same instance as
     * Pixel2dModule.providePixel2dViewModel for the same host.
     */
    static com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel providePixel2dViewModel(Fragment fragment,
            ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(Pixel2dViewModel.class);
    }

    static ReplayViewModel provideReplayViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(ReplayViewModel.class);
    }

    static PurchaseInduceViewModel providePurchaseInduceViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(PurchaseInduceViewModel.class);
    }

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(SubscribeViewModel.class);
    }

    /**
     * Not cached: each call returns a new handler around the given fragment and the two
     * activity-scoped view models.
     */
    static PurchaseInduceHandler providePurchaseInduceHandler(Fragment fragment, SubscribeViewModel subscribeViewModel,
            PurchaseInduceViewModel purchaseInduceViewModel) {

        return new PurchaseInduceHandler(fragment, subscribeViewModel, purchaseInduceViewModel);
    }

    static TutorialCompleteViewModel provideTutorialCompleteViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory).get(TutorialCompleteViewModel.class);
    }
}
