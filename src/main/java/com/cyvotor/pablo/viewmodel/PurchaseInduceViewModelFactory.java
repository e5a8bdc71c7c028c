/*
 * Creates a new PurchaseInduceViewModel on each get() from three providers. The Application goes
 * to the constructor, and the ProductRepository and BillingManager go through injectProductApi and
 * injectBillingApi. PurchaseInduceViewModelInjector.init then takes the instance. Each provider is
 * called once per view model, and nothing is cached; create only wraps the constructor.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.billingV3.BillingManager;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class PurchaseInduceViewModelFactory implements Factory<PurchaseInduceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ProductRepository> productProvider;

  private final Provider<BillingManager> billingProvider;

  public PurchaseInduceViewModelFactory(Provider<Application> applicationProvider,
      Provider<ProductRepository> productProvider, Provider<BillingManager> billingProvider) {
    this.applicationProvider = applicationProvider;
    this.productProvider = productProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public PurchaseInduceViewModel get() {
    return createPurchaseInduceViewModel();
  }

  public PurchaseInduceViewModel createPurchaseInduceViewModel() {
    PurchaseInduceViewModel instance = new PurchaseInduceViewModel( applicationProvider.get());
    PurchaseInduceViewModelInjector.injectProductApi(instance, productProvider.get());
    PurchaseInduceViewModelInjector.injectBillingApi(instance, billingProvider.get());
    // init comes after both dependencies are handed over, in the place injectMembers takes in the
    // other factories.
    PurchaseInduceViewModelInjector.init(instance);
    return instance;
  }

  public static PurchaseInduceViewModelFactory create(Provider<Application> applicationProvider,
      Provider<ProductRepository> productProvider, Provider<BillingManager> billingProvider) {
    return new PurchaseInduceViewModelFactory(applicationProvider, productProvider, billingProvider);
  }
}
