/*
 * Assigns an already-built AchievementViewModel to the activity's viewModel field, with no checks.
 */
package com.cyvotor.pablo.presentation.mission;

public final class AchievementActivityInjector {

  public static void injectViewModel(AchievementActivity activity, AchievementViewModel viewModel) {
    activity.viewModel = viewModel;
  }
}
