package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.model.GifFrameLoader;

/**
 * Dagger field setters for PixelationListFragment. Parameter and field names differ: the view
 * model goes into viewModel and the frame loader into dataModel.
 */
public final class PixelationListFragmentInjector {
  public static void injectPixelationListViewModel(PixelationListFragment instance,
      PixelationListViewModel pixelationListViewModel) {
    instance.viewModel = pixelationListViewModel;
  }

  public static void injectPixelationItems(PixelationListFragment instance,
      GifFrameLoader gifFrameLoader) {
    instance.dataModel = gifFrameLoader;
  }

  public static void injectGlide(PixelationListFragment instance, com.bumptech.glide.RequestManager requestManager) {
    instance.glide = requestManager;
  }
}
