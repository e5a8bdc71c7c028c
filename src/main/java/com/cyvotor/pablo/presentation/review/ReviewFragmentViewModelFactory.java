package com.cyvotor.pablo.presentation.review;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.h;

public final class ReviewFragmentViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;
  private javax.a.a_2<ViewModelFactory> viewModelProvider;

  @Override
  public Object b() {
    return get();
  }

  /**
   * Both providers are resolved on every call. The view model comes from the fragment's store, not
   * from a new construction each time.
   */
  public ReviewViewModel get() {
    return provideViewModel(fragmentProvider.b(), viewModelProvider.b());
  }

  public static ReviewViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    return h.a(ReviewViewModelProvider.provideViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
