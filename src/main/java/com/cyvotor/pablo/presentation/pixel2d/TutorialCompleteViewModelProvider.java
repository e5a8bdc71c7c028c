/*
 * Gives Dagger a TutorialCompleteViewModel through ViewModelLocator.getTutorialCompleteViewModel.
 * Each get() passes the fragment and ViewModelFactory returned by the two providers at that
 * moment.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class TutorialCompleteViewModelProvider implements Factory<TutorialCompleteViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Stores the providers without calling them. No view model lookup happens until get().
     */
    public TutorialCompleteViewModelProvider(javax.inject.Provider<Fragment> fragmentProvider,
            javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public TutorialCompleteViewModel get() {
        return createTutorialCompleteViewModel();
    }

    public TutorialCompleteViewModel createTutorialCompleteViewModel() {
        return provideTutorialCompleteViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * checkNotNull returns the located view model unchanged, or throws NullPointerException with
     * this message when it is null.
     */
    public static TutorialCompleteViewModel provideTutorialCompleteViewModel(Fragment fragment, ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                ViewModelLocator.getTutorialCompleteViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
