/*
 * Provides ProductViewModel for ProductInfoFragment from its activity's ViewModel store. The info
 * fragment thus observes the same instance as the activity. requireActivity throws when the
 * fragment is detached.
 */
package com.cyvotor.pablo.presentation.product;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class ProductInfoFragmentModule {

    @Provides
    static ProductViewModel provideProductViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(ProductViewModel.class);
    }


}
