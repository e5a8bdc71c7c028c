/*
 * Dagger module whose one static provider gets the RecommendViewModel from ViewModelProviders,
 * scoped to the given fragment and built by the given factory only when that fragment has none
 * yet.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class RecommendModule {
    @Provides
    static RecommendViewModel provideRecommendViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(RecommendViewModel.class);
    }
}
