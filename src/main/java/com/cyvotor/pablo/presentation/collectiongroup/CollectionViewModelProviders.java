/*
 * Fetches the CollectionItemViewModel held by an activity's ViewModelProviders store, creating it
 * through the given factory on the first request.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CollectionViewModelProviders {
  static CollectionItemViewModel provideViewModel(FragmentActivity activity, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(activity, viewModelFactory).get(CollectionItemViewModel.class);
  }
}
