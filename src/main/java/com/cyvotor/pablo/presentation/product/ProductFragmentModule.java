/*
 * Supplies ProductViewModel to a fragment from its host activity's ViewModel store. The fragment
 * therefore shares one instance with the activity. requireActivity throws when the fragment is not
 * attached.
 */
package com.cyvotor.pablo.presentation.product;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class ProductFragmentModule {

    @Provides
    static ProductViewModel provideProductViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(ProductViewModel.class);
    }


}
