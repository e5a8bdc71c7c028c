/*
 * Provider for GalleryOverallViewModel that routes each get through GalleryOverallModule, using a
 * fragment and a ViewModelFactory from its providers. The result is the activity-scoped instance,
 * the same one that GalleryOverallViewModelProviderFactory returns for that activity.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * An implementation of {@link javax.inject.Provider} which delegates to {@link GalleryOverallModule}'s
 * {@link GalleryOverallModule#provideGalleryOverallViewModel} method.
 */
public final class GalleryOverallViewModel_Factory3 implements Factory<GalleryOverallViewModel> {
  private Provider<Fragment> fragmentProvider;
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  public GalleryOverallViewModel_Factory3(Provider<Fragment> fragmentProvider,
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
    // checkNotNull turns a null result from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(GalleryOverallModule.provideGalleryOverallViewModel(
        fragment,
        viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
