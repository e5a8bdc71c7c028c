/*
 * Assigns a CollectionItemViewModel directly to the viewModel field of a CollectionListActivity.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

public final class CollectionListActivity_MembersInjector {

  public static void injectViewModel(CollectionListActivity instance,
      CollectionItemViewModel injectedViewModel) {
    instance.viewModel = injectedViewModel;
  }
}
