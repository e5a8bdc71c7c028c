package com.cyvotor.pablo.presentation.categorylist;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class CategoryListActivityViewModelFactory implements dagger.a.c {
  private javax.a.a_2<android.support.v4.app.i> activityProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return createViewModel();
  }

  public CategoryListViewModel createViewModel() {
    return provideViewModel(activityProvider.b(), viewModelFactoryProvider.b());
  }

  public static CategoryListViewModel provideViewModel(
      android.support.v4.app.i activity, ViewModelFactory viewModelFactory) {
    // A null view model from the module is rejected here with the given message.
    return dagger.a.h.a(
        CategoryListActivityModule.provideViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
