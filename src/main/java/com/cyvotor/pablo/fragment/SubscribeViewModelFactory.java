package com.cyvotor.pablo.fragment;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

/**
 * Each provide call reads both providers again and asks PreviewViewModelProviders. Repeated calls
 * for one activity therefore return the shared activity-scoped SubscribeViewModel.
 */
public final class SubscribeViewModelFactory implements dagger.a.c {
  private javax.a.a_2<Fragment> fragmentProvider;

  private javax.a.a_2<ViewModelFactory> viewModelFactoryProvider;

  @Override
  public Object b() {
    return provide();
  }

  public SubscribeViewModel provide() {
    return provideSubscribeViewModel(fragmentProvider.b(), viewModelFactoryProvider.b());
  }

  public static SubscribeViewModel provideSubscribeViewModel(
      Fragment fragment, ViewModelFactory factory) {
    return dagger.a.h.a(
        PreviewViewModelProviders.provideSubscribeViewModel(fragment, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
