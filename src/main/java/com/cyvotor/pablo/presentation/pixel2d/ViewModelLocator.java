/*
 * Static lookups that fetch view models from the fragment's host activity using the given factory.
 * Every fragment in one activity gets the same instance of each class, created by the factory on
 * first request. Most lookups call requireActivity, which throws IllegalStateException when the
 * fragment is not attached.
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

public abstract class ViewModelLocator {

    static Pixel2dViewModel getPixel2dViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(Pixel2dViewModel.class);
    }

    /**
     * Same lookup as ReplayViewModelLocator.getReplayViewModel, so it gives the same shared
     * instance.
     */
    static ReplayViewModel getReplayViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(ReplayViewModel.class);
    }

    static PurchaseInduceViewModel getPurchaseInduceViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PurchaseInduceViewModel.class);
    }

    static SubscribeViewModel getSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(SubscribeViewModel.class);
    }

    /**
     * Not cached: each call builds a new handler around the two view models passed in.
     */
    static PurchaseInduceHandler getPurchaseInduceHandler(Fragment fragment, SubscribeViewModel subscribeViewModel,
                                                          PurchaseInduceViewModel induceViewModel) {
        return new PurchaseInduceHandler(fragment, subscribeViewModel, induceViewModel);
    }

    static TutorialCompleteViewModel getTutorialCompleteViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(TutorialCompleteViewModel.class);
    }

    /**
     * Uses getActivity instead of requireActivity, so an unattached fragment hands null to
     * ViewModelProviders.of rather than triggering requireActivity's IllegalStateException.
     */
    static EasyModeViewModel getEasyModeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.getActivity(), viewModelFactory).get(EasyModeViewModel.class);
    }
}
