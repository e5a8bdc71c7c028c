/*
 * Every get() builds a fresh ProductViewModel. The constructor receives the Application, then six
 * dependencies pulled from their providers are written in through ProductViewModelInjector, and
 * ProductViewModelInjector.clear runs last. The instance is fully injected before it is returned,
 * which subscribeStreams needs because it reads those fields. No instance is kept here between
 * calls.
 */
package com.cyvotor.pablo.presentation.product;

import android.app.Application;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.billingV3.BillingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<PixelItemSorter> itemRepositoryProvider;

  private final Provider<StatTracker> statTrackerProvider;

  /**
   * Its value is passed to injectSessionStore, which pairs with the view model's sessionStore
   * field.
   */
  private final Provider<MessageQueue> messageQueueProvider;

  /**
   * Its value is passed to injectBillingClient.
   */
  private final Provider<BillingManager> billingProvider;

  private final Provider<AppsFlyerTracker> appsFlyerProvider;

  public ProductViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PixelItemSorter> itemRepositoryProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<MessageQueue> messageQueueProvider,
      Provider<BillingManager> billingProvider,
      Provider<AppsFlyerTracker> appsFlyerProvider) {
    this.applicationProvider = applicationProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.statTrackerProvider = statTrackerProvider;
    this.messageQueueProvider = messageQueueProvider;
    this.billingProvider = billingProvider;
    this.appsFlyerProvider = appsFlyerProvider;
  }

  @Override
  public ProductViewModel get() {
      // The constructor stores only the Application. The injected fields stay null until the calls
      // below finish.
      ProductViewModel instance = new ProductViewModel(applicationProvider.get());
      ProductViewModelInjector.injectProductRepository(instance, productRepositoryProvider.get());
      ProductViewModelInjector.injectItemRepository(instance, itemRepositoryProvider.get());
      ProductViewModelInjector.injectStatTracker(instance, statTrackerProvider.get());
      ProductViewModelInjector.injectSessionStore(instance, messageQueueProvider.get());
      ProductViewModelInjector.injectBillingClient(instance, billingProvider.get());
      ProductViewModelInjector.injectAppsFlyerTracker(instance, appsFlyerProvider.get());
      // Called after all six injections and before the instance is returned.
      ProductViewModelInjector.clear(instance);
    return instance;
  }

  /**
   * Static helper equivalent to calling the constructor with the same seven providers in the same
   * order.
   */
  public static ProductViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PixelItemSorter> itemRepositoryProvider,
      Provider<StatTracker> statTrackerProvider,
      Provider<MessageQueue> messageQueueProvider,
      Provider<BillingManager> billingProvider,
      Provider<AppsFlyerTracker> appsFlyerProvider) {
    return new ProductViewModel_Factory(
        applicationProvider,
        productRepositoryProvider,
        itemRepositoryProvider,
        statTrackerProvider,
        messageQueueProvider,
        billingProvider,
        appsFlyerProvider);
  }

}
