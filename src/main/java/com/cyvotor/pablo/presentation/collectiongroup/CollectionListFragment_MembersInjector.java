/*
 * Each static method sets one fragment field without a null check, so they must run before the
 * fragment reads those fields. The methods are independent of each other and may run in any order.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

/**
 * Writes dependencies straight into package-visible fields of CollectionListFragment.
 */
public final class CollectionListFragment_MembersInjector {

  public static void injectSubscribeViewModel(CollectionListFragment instance,
      SubscribeViewModel subscribeViewModel) {
    // A SubscribeViewModel resolved through SubscribeFragmentViewModel_Factory comes from the host
    // activity's store, so this field can hold the same instance as sibling fragments.
    instance.subscribeViewModel = subscribeViewModel;
  }

  public static void injectCollectionItemViewModel(CollectionListFragment instance,
      CollectionItemViewModel collectionViewModel) {
    // The assignment replaces any earlier reference; calling it again swaps the model the fragment
    // uses.
    instance.collectionViewModel = collectionViewModel;
  }

  public static void injectRequestManager(CollectionListFragment instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectAchievementCollector(CollectionListFragment instance,
      AchievementCollector achievementCollector) {
    instance.achievementCollector = achievementCollector;
  }

  public static void injectGifBitmapLoader(CollectionListFragment instance,
      GifBitmapLoader gifBitmapLoader) {
    instance.gifBitmapLoader = gifBitmapLoader;
  }
}
