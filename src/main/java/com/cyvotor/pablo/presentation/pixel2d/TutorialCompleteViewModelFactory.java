/*
 * Gives Dagger a TutorialCompleteViewModel. Each get() pulls the fragment and ViewModelFactory
 * from the providers and calls FragmentViewModelModule.provideTutorialCompleteViewModel. That call
 * scopes the instance to the fragment's activity, so fragments of the same activity share it.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;

public final class TutorialCompleteViewModelFactory implements Factory<TutorialCompleteViewModel> {
    private javax.inject.Provider<Fragment> fragmentProvider;

    private javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Only keeps the providers. The fragment and the factory are requested later, once per get().
     */
    public TutorialCompleteViewModelFactory(javax.inject.Provider<Fragment> fragmentProvider,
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
     * requireActivity inside the module throws for a detached fragment. A null result is turned
     * into a NullPointerException with the message below.
     */
    public static TutorialCompleteViewModel provideTutorialCompleteViewModel(Fragment fragment,
            ViewModelFactory factory) {
        return dagger.internal.Preconditions.checkNotNull(
                FragmentViewModelModule.provideTutorialCompleteViewModel(fragment, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
