/*
 * Hands each dependency of AchievementFragment to it by writing straight into its fields: the
 * subscribe view model, the achievement view model, the Glide RequestManager and the
 * AchievementCollector. Each static method sets one field and does nothing else. Whatever is
 * passed, null included, is stored as given, and a second call replaces the earlier value.
 */
package com.cyvotor.pablo.presentation.mission;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class AchievementFragmentInjector {
  public static void injectSubscribeViewModel(AchievementFragment achievementFragment,
                                              SubscribeViewModel subscribeViewModel) {
    achievementFragment.subscribeViewModel = subscribeViewModel;
  }
  
  public static void injectAchievementViewModel(AchievementFragment achievementFragment,
                                                AchievementViewModel achievementViewModel) {
    achievementFragment.achievementViewModel = achievementViewModel;
  }
  
  public static void injectRequestManager(AchievementFragment achievementFragment,
                                          com.bumptech.glide.RequestManager glideManager) {
    achievementFragment.glideManager = glideManager;
  }
  
  public static void injectAchievementCollector(AchievementFragment achievementFragment,
                                                AchievementCollector achievementCollector) {
    achievementFragment.achievementCollector = achievementCollector;
  }
}
