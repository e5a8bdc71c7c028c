package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

/**
 * Each provide call reads both providers again. ImportViewModelProviders scopes the result to the
 * activity, so fragments of one activity share it.
 */
public final class ImportViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return provide();
  }

  public ImportViewModel provide() {
    return provideImportViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static ImportViewModel provideImportViewModel(
          Fragment fragment, ViewModelFactory factory) {
    return dagger.a.h.a(
            ImportViewModelProviders.provideImportViewModel(fragment, factory),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
