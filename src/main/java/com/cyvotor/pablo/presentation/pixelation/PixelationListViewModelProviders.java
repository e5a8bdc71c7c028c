/*
 * Returns the PixelationListViewModel scoped to the fragment's host activity, so every fragment of
 * that activity shares one instance. requireActivity throws IllegalStateException when the
 * fragment is detached.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PixelationListViewModelProviders {

  @NonNull
  static PixelationListViewModel providePixelationListViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
      return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PixelationListViewModel.class);
  }

}
