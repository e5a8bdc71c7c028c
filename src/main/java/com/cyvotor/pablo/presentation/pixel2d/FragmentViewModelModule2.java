/*
 * Provider methods that fetch view models for a fragment through the fragment's host activity,
 * plus one that builds a PurchaseInduceHandler from two of them. Each view model method calls
 * ViewModelProviders.of on requireActivity. As a result, every fragment of the same activity gets
 * the same instance per class, and the ViewModelFactory is asked to create it only on the first
 * request. The fragment-based factory classes in this package call these static methods and
 * null-check what they return.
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

public abstract class FragmentViewModelModule2 {

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this and
     * its siblings must only be called after attachment.
     */
    static Pixel2dViewModel providePixel2dViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
                .get(Pixel2dViewModel.class);
    }

    static ReplayViewModel provideReplayViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
                .get(ReplayViewModel.class);
    }

    static PurchaseInduceViewModel providePurchaseInduceViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
                .get(PurchaseInduceViewModel.class);
    }
    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
                .get(SubscribeViewModel.class);
    }
    /**
     * Builds a new handler on every call; unlike the view models above, it is not kept in the
     * activity's store.
     */
    static PurchaseInduceHandler providePurchaseInduceHandler(Fragment fragment, SubscribeViewModel subscribeViewModel,
        PurchaseInduceViewModel purchaseInduceViewModel) {
        return new PurchaseInduceHandler(fragment, subscribeViewModel, purchaseInduceViewModel);
    }

    static TutorialCompleteViewModel provideTutorialCompleteViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory)
                .get(TutorialCompleteViewModel.class);
    }
}
