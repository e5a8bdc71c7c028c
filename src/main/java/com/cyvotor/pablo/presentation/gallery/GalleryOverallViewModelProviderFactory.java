/*
 * Provider for GalleryOverallViewModel that routes each get through GalleryLikeModule's overall
 * provider, using a fragment and a ViewModelFactory from its two providers. ViewModelProviders
 * keys its store by class, so this provider and GalleryOverallViewModel_Factory3 return the same
 * instance for the same activity.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * An implementation of {@link javax.inject.Provider} which delegates to {@link GalleryLikeModule}'s
 * {@link GalleryLikeModule#provideGalleryOverallViewModel} method.
 */
public final class GalleryOverallViewModelProviderFactory implements Factory<GalleryOverallViewModel> {
  private Provider<Fragment> fragmentProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryOverallViewModelProviderFactory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public GalleryOverallViewModel get() {
    return provideViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static GalleryOverallViewModel provideViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // checkNotNull turns a null result into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(GalleryLikeModule.provideGalleryOverallViewModel(
        fragment,
        viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
