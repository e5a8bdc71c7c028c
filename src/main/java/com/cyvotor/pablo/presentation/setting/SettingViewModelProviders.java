/*
 * Returns the activity-scoped SettingViewModel, created by the given factory only if that activity
 * holds none yet, so repeated calls get the same instance.
 */
package com.cyvotor.pablo.presentation.setting;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SettingViewModelProviders {
  static SettingViewModel obtainSettingViewModel(android.support.v4.app.FragmentActivity fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment, viewModelFactory).get(SettingViewModel.class);
  }
}
