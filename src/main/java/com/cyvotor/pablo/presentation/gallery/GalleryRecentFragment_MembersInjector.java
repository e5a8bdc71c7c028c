package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.GifFrameLoader;

/**
 * Sets the fragment's fields directly.
 */
public final class GalleryRecentFragment_MembersInjector {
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

    /**
     * setDataSource stores the ErrorToaster in toastHelper.
     */
    public static void setDataSource(GalleryRecentFragment instance, ErrorToaster toastHelper) {
        instance.toastHelper = toastHelper;
    }

    /**
     * setDataModel stores the GifFrameLoader in dataSource.
     */
    public static void setDataModel(GalleryRecentFragment instance, GifFrameLoader dataSource) {
        instance.dataSource = dataSource;
    }
}
