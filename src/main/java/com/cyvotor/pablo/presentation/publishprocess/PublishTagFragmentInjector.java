/*
 * Assigns the publish-flow view model, the recent-gallery view model and the Glide RequestManager
 * into PublishTagFragment's package-visible fields.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;

public final class PublishTagFragmentInjector {
  public static void injectViewModel(
      PublishTagFragment instance, PublishProcessViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectGalleryViewModel(
      PublishTagFragment instance, GalleryRecentViewModel galleryViewModel) {
    instance.galleryViewModel = galleryViewModel;
  }

  public static void injectGlide(PublishTagFragment instance, RequestManager glide) {
    instance.glide = glide;
  }
}
