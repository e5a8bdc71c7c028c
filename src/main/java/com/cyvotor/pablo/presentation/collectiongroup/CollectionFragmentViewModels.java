/*
 * Resolves view models for a fragment from its host activity's ViewModelProviders store, using the
 * supplied factory only when an instance has to be created.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CollectionFragmentViewModels {
  static CollectionItemViewModel provideCollectionItemViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // requireActivity throws IllegalStateException when the fragment is not attached, so both
    // helpers may only be called after attachment.
    FragmentActivity activity = fragment.requireActivity();
    return ViewModelProviders.of(activity, viewModelFactory).get(CollectionItemViewModel.class);
  }

  static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    FragmentActivity activity = fragment.requireActivity();
    return ViewModelProviders.of(activity, viewModelFactory).get(SubscribeViewModel.class);
  }
}
