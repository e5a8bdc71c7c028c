/*
 * Builds PurchaseListViewModel instances for Dagger from four providers. get constructs the view
 * model with the Application and sets the billing manager, product repository and free-purchase
 * repository through PurchaseListViewModelInjector. Only then does it call initProducts. The order
 * matters because initProducts runs refreshProducts, which uses the billing manager and product
 * repository at once.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.app.Application;

import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.billingV3.BillingManager;

import dagger.internal.Factory;

public final class PurchaseListViewModelFactory implements Factory<PurchaseListViewModel> {
  /**
   * Every provider is queried on each get call, so each new view model receives whatever instances
   * the providers return at that moment.
   */
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<BillingManager> billingManagerProvider;

  private final javax.inject.Provider<ProductRepository> productRepositoryProvider;

  private final javax.inject.Provider<PixelItemSorter> freePurchaseRepositoryProvider;

  public PurchaseListViewModelFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<BillingManager> billingManagerProvider,
      javax.inject.Provider<ProductRepository> productRepositoryProvider,
      javax.inject.Provider<PixelItemSorter> freePurchaseRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.freePurchaseRepositoryProvider = freePurchaseRepositoryProvider;
  }

  @Override
  public PurchaseListViewModel get() {
    PurchaseListViewModel instance = new PurchaseListViewModel(applicationProvider.get());
    PurchaseListViewModelInjector.injectBillingManager(instance, billingManagerProvider.get());
    PurchaseListViewModelInjector.injectProductRepository(instance, productRepositoryProvider.get());
    PurchaseListViewModelInjector.injectFreePurchaseRepository(instance, freePurchaseRepositoryProvider.get());
    // Loading starts here, so a view model returned by this factory is already connected to
    // billing and subscribed to its product streams.
    PurchaseListViewModelInjector.initProducts(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same four providers.
   */
  public static PurchaseListViewModelFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<BillingManager> billingManagerProvider,
      javax.inject.Provider<ProductRepository> productRepositoryProvider,
      javax.inject.Provider<PixelItemSorter> freePurchaseRepositoryProvider) {
    return new PurchaseListViewModelFactory(applicationProvider, billingManagerProvider, productRepositoryProvider, freePurchaseRepositoryProvider);
  }
}
