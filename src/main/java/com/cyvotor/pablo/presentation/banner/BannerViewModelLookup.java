/*
 * Returns the BannerViewModel stored in the fragment's ViewModelStore, building it through
 * viewModelFactory only on the first lookup so later lookups share it.
 */
package com.cyvotor.pablo.presentation.banner;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class BannerViewModelLookup {

  static BannerViewModel lookupBannerViewModel(Fragment fragment,
      ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment, viewModelFactory).get(BannerViewModel.class);
  }
}
