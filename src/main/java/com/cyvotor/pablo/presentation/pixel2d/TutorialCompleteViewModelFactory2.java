/*
 * Supplies the TutorialCompleteViewModel for a fragment. get calls
 * createTutorialCompleteViewModel, which reads the fragment and ViewModelFactory providers on each
 * call and hands them to the static proxy. The proxy forwards to
 * FragmentViewModelModule2.provideTutorialCompleteViewModel, which looks the view model up in the
 * host activity's store, and throws if the result is null.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TutorialCompleteViewModelFactory2 implements Factory<TutorialCompleteViewModel> {
  private Provider<ViewModelFactory> viewModelFactoryProvider;
  private Provider<Fragment> fragmentProvider;

  /**
   * Keeps both providers unread until get runs.
   */
  public TutorialCompleteViewModelFactory2(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Fragment> fragmentProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public TutorialCompleteViewModel get() {
    return createTutorialCompleteViewModel();
  }

  public TutorialCompleteViewModel createTutorialCompleteViewModel() {
    return proxyProvideTutorialCompleteViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static TutorialCompleteViewModel proxyProvideTutorialCompleteViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(FragmentViewModelModule2.provideTutorialCompleteViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
