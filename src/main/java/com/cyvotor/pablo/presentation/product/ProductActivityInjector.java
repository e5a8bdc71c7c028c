/*
 * Assigns the activity's viewModel field directly, so that field must stay reachable from this
 * package.
 */
package com.cyvotor.pablo.presentation.product;

public final class ProductActivityInjector {
    public static void injectViewModel(ProductActivity instance, ProductViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
