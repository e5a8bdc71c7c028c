/*
 * Dagger factory that takes the fragment and the ViewModelFactory from their providers on each
 * get() and passes them to ReviewViewModelProvider. The result is therefore the view model stored
 * for that fragment, not a new object each time.
 */
package com.cyvotor.pablo.presentation.review;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReviewFragmentViewModelFactory implements Factory<ReviewViewModel> {
  private Provider<Fragment> fragmentProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public ReviewFragmentViewModelFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public ReviewViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static ReviewViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null result raises NullPointerException with this message.
    return Preconditions.checkNotNull(ReviewViewModelProvider.provideViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
