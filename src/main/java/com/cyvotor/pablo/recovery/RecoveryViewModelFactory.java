package com.cyvotor.pablo.recovery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.a.h;

/**
 * Supplies the dialog's view model from the fragment and view model factory providers.
 */
public final class RecoveryViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;
  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return createViewModel();
  }

  /**
   * Both providers are read on every call. The activity scope decides whether an existing instance
   * is returned.
   */
  public RecoveryViewModel createViewModel() {
    return provideViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static RecoveryViewModel provideViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return h.a(RecoveryViewModelProvider.createViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
