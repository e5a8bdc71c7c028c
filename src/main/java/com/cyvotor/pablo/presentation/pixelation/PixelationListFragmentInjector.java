package com.cyvotor.pablo.presentation.pixelation;

import com.cyvotor.pablo.model.GifFrameLoader;

/**
 * Dagger field setters for PixelationListFragment. Parameter and field names differ: the view
 * model goes into viewModel.
 */
public final class PixelationListFragmentInjector {
  public static void injectPixelationListViewModel(PixelationListFragment instance,
      PixelationListViewModel pixelationListViewModel) {
    instance.viewModel = pixelationListViewModel;
  }

  public static void injectGifFrameLoader(PixelationListFragment instance,
      GifFrameLoader gifFrameLoader) {
    instance.gifFrameLoader = gifFrameLoader;
  }

  public static void injectGlide(PixelationListFragment instance, com.bumptech.glide.RequestManager requestManager) {
    instance.glide = requestManager;
  }
}
