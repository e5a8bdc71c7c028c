/*
 * Sets the fragment's overallViewModel field to the given GalleryOverallViewModel.
 */
package com.cyvotor.pablo.presentation.gallery;

public final class GalleryFragment_MembersInjector {
    public static void setViewModel(GalleryFragment instance, GalleryOverallViewModel viewModel) {
        instance.overallViewModel = viewModel;
    }
}
