/*
 * Static helpers that set PurchaseListViewModel's package-visible dependencies and start its
 * product loading.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.billingV3.BillingManager;

public final class PurchaseListViewModelInjector {

  public static void injectBillingManager(PurchaseListViewModel viewModel,
      BillingManager billingManager) {
    viewModel.billingManager = billingManager;
  }

  public static void injectProductRepository(PurchaseListViewModel viewModel,
      ProductRepository productRepository) {
    viewModel.productRepository = productRepository;
  }

  public static void injectFreePurchaseRepository(PurchaseListViewModel viewModel,
      PixelItemSorter freePurchaseRepository) {
    viewModel.freePurchaseRepository = freePurchaseRepository;
  }

  /**
   * Call only after the inject methods, since refreshProducts uses billingManager and
   * productRepository at once; each extra call adds another products subscription.
   */
  public static void initProducts(PurchaseListViewModel instance) {
    final PurchaseListViewModel viewModel = instance;
    viewModel.refreshProducts();
  }
}
