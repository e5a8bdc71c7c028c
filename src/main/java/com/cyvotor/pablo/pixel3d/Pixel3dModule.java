/*
 * Supplies the pixel-3D screen's view models and purchase handler from a fragment. Each view-model
 * method asks ViewModelProviders for an instance scoped to the fragment's host activity, built by
 * the given factory, so every fragment of that activity shares one instance per class. The class
 * is abstract with only static methods, so it is called without being instantiated.
 */
package com.cyvotor.pablo.pixel3d;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class Pixel3dModule {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so these
     * methods work only after attach.
     */
    static Pixel3dViewModel providePixel3dViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory)
            .get(Pixel3dViewModel.class);
    }

    static Pixel3dReplayViewModel providePixel3dReplayViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory)
            .get(Pixel3dReplayViewModel.class);
    }

    static PurchaseInduceViewModel providePurchaseInduceViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory)
            .get(PurchaseInduceViewModel.class);
    }

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.requireActivity(), factory)
            .get(SubscribeViewModel.class);
    }

    /**
     * Not cached: every call builds a new handler, unlike the view models above, which the
     * activity's store reuses.
     */
    static PurchaseInduceHandler providePurchaseInduceHandler(Fragment fragment,
                                                              SubscribeViewModel subscribeViewModel,
                                                              PurchaseInduceViewModel purchaseInduceViewModel) {
        return new PurchaseInduceHandler(fragment, subscribeViewModel, purchaseInduceViewModel);
    }
}
