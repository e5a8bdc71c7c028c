/*
 * Supplies a CollectionItemViewModel for a Fragment. get reads the fragment and the
 * ViewModelFactory from their providers and passes them to CollectionFragmentViewModels, which
 * looks the model up in the host activity's store. Fragments of one activity therefore receive the
 * same instance as the activity-level factory returns.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CollectionFragmentViewModel_Factory implements Factory<CollectionItemViewModel> {
  private final Provider<Fragment> fragmentProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CollectionFragmentViewModel_Factory(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Only wraps the providers; nothing is read from them until get is called.
   */
  public static CollectionFragmentViewModel_Factory create(Provider<Fragment> fragmentProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CollectionFragmentViewModel_Factory(fragmentProvider, viewModelFactoryProvider);
  }

  @Override
  public CollectionItemViewModel get() {
    return provideCollectionItemViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
  }

  public static CollectionItemViewModel provideCollectionItemViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    // A null result from the helper becomes an exception carrying this message.
    return Preconditions.checkNotNull(CollectionFragmentViewModels.provideCollectionItemViewModel(fragment, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
