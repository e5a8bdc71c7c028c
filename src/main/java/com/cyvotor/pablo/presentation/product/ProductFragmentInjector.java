/*
 * Static setters that fill ProductFragment's view model, Glide request manager and GIF loader.
 * Each writes one field, with no check and no required order between them.
 */
package com.cyvotor.pablo.presentation.product;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.GifBitmapLoader;

/**
 * Writes ProductFragment's fields directly, so they must stay non-private.
 */
public final class ProductFragmentInjector {
    public static void injectViewModel(ProductFragment instance, ProductViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectRequestManager(ProductFragment instance, RequestManager requestManager) {
        instance.requestManager = requestManager;
    }

    public static void injectGifBitmapLoader(ProductFragment instance, GifBitmapLoader gifBitmapLoader) {
        instance.gifBitmapLoader = gifBitmapLoader;
    }
}
