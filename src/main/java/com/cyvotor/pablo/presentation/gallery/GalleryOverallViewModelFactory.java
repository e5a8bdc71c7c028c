package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class GalleryOverallViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return get();
  }

  /**
   * Delegates to the static provideViewModel, which resolves through the activity-scoped module,
   * so repeated calls in one activity return the same view model.
   */
  public GalleryOverallViewModel get() {
    return provideViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static GalleryOverallViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    return dagger.a.h.a(GalleryOverallViewModelModule.provideOverallViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

}
