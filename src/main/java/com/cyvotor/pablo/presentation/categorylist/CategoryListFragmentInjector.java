/*
 * Sets the fragment's package-private viewModel, Glide and AchievementCollector fields. Glide and
 * the view model must be in place before onActivityCreated, which uses both in setupRecyclerView
 * and observeViewModel.
 */
package com.cyvotor.pablo.presentation.categorylist;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.achievement.AchievementCollector;

public final class CategoryListFragmentInjector {
  public static void injectViewModel(CategoryListFragment instance, CategoryListViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectGlide(CategoryListFragment instance, RequestManager glide) {
    instance.glide = glide;
  }

  public static void injectAchievementCollector(
      CategoryListFragment instance, AchievementCollector achievementCollector) {
    instance.achievementCollector = achievementCollector;
  }
}
