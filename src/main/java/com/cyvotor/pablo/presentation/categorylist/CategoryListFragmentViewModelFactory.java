package com.cyvotor.pablo.presentation.categorylist;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class CategoryListFragmentViewModelFactory
    implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return createViewModel();
  }

  public CategoryListViewModel createViewModel() {
    return provideViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static CategoryListViewModel provideViewModel(
      Fragment fragment, ViewModelFactory viewModelFactory) {
    // A null view model from the module is rejected here with the given message.
    return dagger.a.h.a(
        CategoryListFragmentModule.provideViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
