/*
 * Static helpers that assign dependencies straight into GalleryCreatorActivity's fields, so those
 * fields need at least package access. Each method sets exactly one field and calls nothing else.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.GifFrameLoader;

/**
 * Writes directly into the activity's fields. The GifFrameLoader goes into the field named gifFrameLoader,
 * and the ErrorToaster goes into toaster.
 */
public final class GalleryCreatorActivityInjector {
  public static void injectGlideManager(GalleryCreatorActivity instance,
      com.bumptech.glide.RequestManager glideManager) {
    instance.requestManager = glideManager;
  }

  /**
   * The creator view model goes into the field named viewModel, while the overall view model has
   * its own field, overallViewModel.
   */
  public static void injectCreatorViewModel(GalleryCreatorActivity instance,
      GalleryCreatorViewModel creatorViewModel) {
    instance.viewModel = creatorViewModel;
  }

  public static void injectOverallViewModel(GalleryCreatorActivity instance,
      GalleryOverallViewModel overallViewModel) {
    instance.overallViewModel = overallViewModel;
  }

  public static void injectToaster(GalleryCreatorActivity instance, ErrorToaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectGifFrameLoader(GalleryCreatorActivity instance,
      GifFrameLoader loader) {
    instance.gifFrameLoader = loader;
  }
}
