/*
 * Static setters that write dependencies straight into GalleryPopularFragment's fields, one method
 * per field. Each method only assigns: there is no null check and no required order between the
 * calls.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.GifFrameLoader;

public final class GalleryPopularFragment_MembersInjector {
  /**
   * Writes to the fragment's field named viewModel, not to a field named after the parameter.
   */
  public static void injectPopularViewModel(
      GalleryPopularFragment instance, GalleryPopularViewModel popularViewModel) {
    instance.viewModel = popularViewModel;
  }

  public static void injectOverallViewModel(
      GalleryPopularFragment instance, GalleryOverallViewModel overallViewModel) {
    instance.overallViewModel = overallViewModel;
  }

  public static void injectMessageDisplayer(
      GalleryPopularFragment instance, ErrorToaster messageDisplayer) {
    instance.messageDisplayer = messageDisplayer;
  }

  public static void injectGlideManager(
      GalleryPopularFragment instance, RequestManager glideManager) {
    instance.glideManager = glideManager;
  }

  public static void injectGifFrameLoader(
      GalleryPopularFragment instance, GifFrameLoader gifFrameLoader) {
    instance.gifFrameLoader = gifFrameLoader;
  }
}
