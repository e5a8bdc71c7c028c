package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public final class GalleryRecentViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return get();
  }

  /**
   * Delegates to the static provideViewModel, so repeated calls within one activity return the
   * same activity-scoped view model.
   */
  public GalleryRecentViewModel get() {
    return provideViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static GalleryRecentViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    return dagger.a.h.a(GalleryRecentViewModelModule.provideRecentViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

}
