/*
 * Assigns the package-private viewModel field of CategoryListActivity on behalf of the dependency
 * injector.
 */
package com.cyvotor.pablo.presentation.categorylist;

public final class CategoryListActivityInjector {
  public static void injectViewModel(
      CategoryListActivity instance, CategoryListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
