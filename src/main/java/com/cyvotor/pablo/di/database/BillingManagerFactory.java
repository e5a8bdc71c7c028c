/*
 * This factory supplies a PurchaseManager, not a BillingManager: the BillingManager is one of its
 * inputs. get() resolves the billing client, the subscription service and the coupon service, and
 * ProvidersModule.provideBillingManager initialises PurchaseManager with them before returning its
 * instance. Because of that, every get() runs the initialisation again with whatever the providers
 * return at that moment.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingManagerFactory implements Factory {
  private final Provider<BillingManager> billingProvider;

  private final Provider<SubscriptionBO> subscriptionServiceProvider;

  private final Provider<CouponBO> couponServiceProvider;

  public BillingManagerFactory(
      Provider<BillingManager> billingProvider,
      Provider<SubscriptionBO> subscriptionServiceProvider,
      Provider<CouponBO> couponServiceProvider) {
    this.billingProvider = billingProvider;
    this.subscriptionServiceProvider = subscriptionServiceProvider;
    this.couponServiceProvider = couponServiceProvider;
  }

  @Override
  public PurchaseManager get() {
    return provide(billingProvider.get(), subscriptionServiceProvider.get(), couponServiceProvider.get());
  }

  public static BillingManagerFactory create(
      Provider<BillingManager> billingProvider,
      Provider<SubscriptionBO> subscriptionServiceProvider,
      Provider<CouponBO> couponServiceProvider) {
    return new BillingManagerFactory(billingProvider, subscriptionServiceProvider, couponServiceProvider);
  }

  /**
   * Parameter names differ from their types (productBO is a CouponBO), but only position matters
   * when forwarding to the module.
   */
  public static PurchaseManager provide(BillingManager validationClient,
      SubscriptionBO subscriptionBO, CouponBO productBO) {
    return Preconditions.checkNotNull(ProvidersModule.provideBillingManager(validationClient, subscriptionBO, productBO), "Cannot return null from a non-@Nullable @Provides method");
  }
}
