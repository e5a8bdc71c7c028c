/*
 * Supplies ProductViewModel for the activity by asking ViewModelProviders, with the given
 * ViewModelFactory, for the activity-scoped instance. Repeated lookups on the same activity
 * therefore return the same stored object.
 */
package com.cyvotor.pablo.presentation.product;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class ProductActivityModule {

    @Provides
    static ProductViewModel provideProductViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(activity, viewModelFactory).get(ProductViewModel.class);
    }


}
