/*
 * Resolves the achievement and subscribe view models from the fragment's host activity rather than
 * from the fragment. Fragments of one activity that ask for the same class therefore share one
 * instance. requireActivity() throws if the fragment is not attached.
 */
package com.cyvotor.pablo.presentation.mission;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class MissionViewModelProviders {

  static AchievementViewModel provideAchievementViewModel(Fragment fragment,
                                      ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(AchievementViewModel.class);
  }

  static SubscribeViewModel provideSubscribeViewModel(Fragment fragment,
                                                        ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(SubscribeViewModel.class);
  }
}
