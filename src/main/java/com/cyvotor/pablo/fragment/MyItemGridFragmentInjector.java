/*
 * Static setters that put a Glide RequestManager, an ArtworkViewModel and a GifBitmapLoader
 * directly into a MyItemGridFragment's fields, with no checks.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.bumptech.glide.RequestManager;

public final class MyItemGridFragmentInjector {
  public static void injectRequestManager(MyItemGridFragment instance,
      RequestManager requestManager) {
    // Stored in the field named glideManager.
    instance.glideManager = requestManager;
  }

  public static void injectArtworkViewModel(MyItemGridFragment instance,
      ArtworkViewModel artworkViewModel) {
    instance.artworkViewModel = artworkViewModel;
  }

  public static void injectGifBitmapLoader(MyItemGridFragment instance,
      GifBitmapLoader gifBitmapLoader) {
    instance.gifBitmapLoader = gifBitmapLoader;
  }
}
