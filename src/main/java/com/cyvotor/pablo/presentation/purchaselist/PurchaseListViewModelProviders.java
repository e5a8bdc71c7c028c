/*
 * Gets PurchaseListViewModel from the fragment's ViewModelProvider, so the same instance survives
 * configuration changes and the factory runs only when none exists yet.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PurchaseListViewModelProviders {

    static PurchaseListViewModel provideViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment, viewModelFactory).get(PurchaseListViewModel.class);
    }
}
