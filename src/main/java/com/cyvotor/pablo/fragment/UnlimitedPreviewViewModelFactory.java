package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

/**
 * Each provide call reads both providers again. Fragments of one activity receive the same
 * UnlimitedPreviewViewModel, since PreviewViewModelProviders scopes it to the activity.
 */
public final class UnlimitedPreviewViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return provide();
  }

  public UnlimitedPreviewViewModel provide() {
    return provideUnlimitedPreviewViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static UnlimitedPreviewViewModel provideUnlimitedPreviewViewModel(
      Fragment fragment, ViewModelFactory factory) {
    return dagger.a.h.a(
        PreviewViewModelProviders.provideUnlimitedPreviewViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
