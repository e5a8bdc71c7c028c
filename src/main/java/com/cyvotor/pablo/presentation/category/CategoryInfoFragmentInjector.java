/*
 * Static setters that assign a CategoryInfoFragment's view model and Glide RequestManager directly
 * to its non-private fields, with no null checks.
 */
package com.cyvotor.pablo.presentation.category;

import com.bumptech.glide.RequestManager;

public final class CategoryInfoFragmentInjector {
    public static void injectViewModel(CategoryInfoFragment instance, CategoryViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectGlideManager(CategoryInfoFragment instance, RequestManager manager) {
        instance.glideRequestManager = manager;
    }
}
