/*
 * Static setters that fill a GalleryLikeFragment's package-visible fields: the like and overall
 * view models, the Glide RequestManager, the ErrorToaster and the GifFrameLoader, one field per
 * call.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.GifFrameLoader;

public final class GalleryLikeFragment_MembersInjector {
  public static void setLikeViewModel(GalleryLikeFragment instance, GalleryLikeViewModel likeViewModel) {
    instance.likeViewModel = likeViewModel;
  }

  public static void setOverallViewModel(GalleryLikeFragment instance, GalleryOverallViewModel overallViewModel) {
    instance.overallViewModel = overallViewModel;
  }

  /**
   * The Glide manager is stored in the field named requestManager.
   */
  public static void setGlideManager(GalleryLikeFragment instance, com.bumptech.glide.RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void setToaster(GalleryLikeFragment instance, ErrorToaster toaster) {
    instance.toaster = toaster;
  }

  public static void setGifFrameLoader(GalleryLikeFragment instance, GifFrameLoader gifFrameLoader) {
    instance.gifFrameLoader = gifFrameLoader;
  }
}
