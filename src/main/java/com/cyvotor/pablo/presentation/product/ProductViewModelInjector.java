/*
 * Writes collaborators straight into package-visible fields of a ProductViewModel, one static
 * method per field, so it only compiles while those fields stay reachable from this package.
 * Several parameter types differ from what the method names suggest, and clear sets nothing.
 */
package com.cyvotor.pablo.presentation.product;

import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.billingV3.BillingManager;

/**
 * Static setters that write each dependency straight into a ProductViewModel field. The method
 * names do not always match the field they set.
 */
public final class ProductViewModelInjector {
    public static void injectProductRepository(ProductViewModel viewModel, ProductRepository productRepository) {
        viewModel.productRepository = productRepository;
    }

    /**
     * Stores a PixelItemSorter, not a repository type, in the itemRepository field.
     */
    public static void injectItemRepository(ProductViewModel viewModel, PixelItemSorter itemRepository) {
        viewModel.itemRepository = itemRepository;
    }

    public static void injectStatTracker(ProductViewModel viewModel, StatTracker statTracker) {
        viewModel.statTracker = statTracker;
    }

    /**
     * Stores a MessageQueue in the sessionStore field.
     */
    public static void injectSessionStore(ProductViewModel viewModel, MessageQueue sessionStore) {
        viewModel.sessionStore = sessionStore;
    }

    public static void injectBillingClient(ProductViewModel viewModel, BillingManager billingManager) {
        viewModel.billingManager = billingManager;
    }

    public static void injectAppsFlyerTracker(ProductViewModel viewModel, AppsFlyerTracker appsFlyerTracker) { viewModel.appsFlyerTracker = appsFlyerTracker; }

    /**
     * Changes no field; it only calls subscribeStreams on the view model.
     */
    public static void clear(ProductViewModel viewModel) {
        viewModel.subscribeStreams();
    }
}
