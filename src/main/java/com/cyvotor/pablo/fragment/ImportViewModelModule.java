/*
 * Resolves the ImportViewModel from the fragment's host activity, so fragments of that activity
 * share it.
 */
package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class ImportViewModelModule {
  static ImportViewModel provideImportViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    // requireActivity throws IllegalStateException if the fragment has no activity.
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(ImportViewModel.class);
  }
}
