/*
 * Returns the SimpleBackupViewModel held in the fragment's ViewModelStore, and creates it through
 * viewModelFactory only when the store has none yet.
 */
package com.cyvotor.pablo.presentation.backup;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SimpleBackupViewModelLookup {

  static SimpleBackupViewModel provideSimpleBackupViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment, viewModelFactory).get(SimpleBackupViewModel.class);
  }
}
