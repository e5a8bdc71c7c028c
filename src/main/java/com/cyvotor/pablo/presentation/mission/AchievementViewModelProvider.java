/*
 * Fetches the AchievementViewModel scoped to the given activity through the factory, so repeated
 * calls for one activity return the same instance.
 */
package com.cyvotor.pablo.presentation.mission;

import android.arch.lifecycle.ViewModelProviders;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class AchievementViewModelProvider {

  static AchievementViewModel provideViewModel(android.support.v4.app.FragmentActivity owner, ViewModelFactory factory) {
    return ViewModelProviders.of(owner, factory).get(AchievementViewModel.class);
  }
}
