/*
 * Static setters that put a GalleryCreatorViewModel and an ErrorToaster into package-visible
 * fields of a GalleryCreatorSortOptionDialogFragment, one field per call.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.error.ErrorToaster;

public final class GalleryCreatorSortOptionDialogFragment_MembersInjector {
    public static void setViewModel(GalleryCreatorSortOptionDialogFragment instance,
                                    GalleryCreatorViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void setHelper(GalleryCreatorSortOptionDialogFragment instance, ErrorToaster helper) {
        instance.helper = helper;
    }
}
