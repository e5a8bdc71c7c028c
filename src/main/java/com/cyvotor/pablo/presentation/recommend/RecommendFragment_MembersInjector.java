/*
 * Static setters that assign a RecommendFragment's view model, Glide request manager and GIF
 * bitmap loader straight into its fields, which must be visible from this package; the values are
 * stored exactly as passed.
 */
package com.cyvotor.pablo.presentation.recommend;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.model.GifBitmapLoader;

public final class RecommendFragment_MembersInjector {
    public static void injectViewModel(RecommendFragment fragment, RecommendViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectRequestManager(RecommendFragment fragment, RequestManager requestManager) {
        fragment.requestManager = requestManager;
    }

    public static void injectGifBitmapLoader(RecommendFragment fragment, GifBitmapLoader loader) {
        fragment.gifBitmapLoader = loader;
    }

}
