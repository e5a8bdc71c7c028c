/*
 * Writes a CategoryViewModel directly into a CategoryActivity's non-private viewModel field, with
 * no checks.
 */
package com.cyvotor.pablo.presentation.category;

public final class CategoryActivityInjector {
    public static void injectViewModel(CategoryActivity activity, CategoryViewModel viewModel) {
        activity.viewModel = viewModel;
    }
}
