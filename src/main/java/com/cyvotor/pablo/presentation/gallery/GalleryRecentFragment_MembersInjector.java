/*
 * Assigns a GalleryRecentFragment's two view models, Glide request manager, error toaster and GIF
 * frame loader by writing its fields directly, one static method per field. The methods have no
 * required order among themselves.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.GifFrameLoader;

public final class GalleryRecentFragment_MembersInjector {
    /**
     * Writes the value as given, null included, with no check.
     */
    public static void setRecentViewModel(
            GalleryRecentFragment instance, GalleryRecentViewModel recentViewModel) {
        instance.recentViewModel = recentViewModel;
    }

    public static void setOverallViewModel(
            GalleryRecentFragment instance, GalleryOverallViewModel overallViewModel) {
        instance.overallViewModel = overallViewModel;
    }

    public static void setRequestManager(
            GalleryRecentFragment instance, com.bumptech.glide.RequestManager requestManager) {
        instance.requestManager = requestManager;
    }

    public static void setToastHelper(GalleryRecentFragment instance, ErrorToaster toastHelper) {
        instance.toastHelper = toastHelper;
    }

    public static void setGifFrameLoader(GalleryRecentFragment instance, GifFrameLoader gifFrameLoader) {
        instance.gifFrameLoader = gifFrameLoader;
    }
}
