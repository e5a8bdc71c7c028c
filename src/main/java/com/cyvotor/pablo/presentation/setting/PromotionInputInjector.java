/*
 * Static setters that place the coupon API and the purchase manager into PromotionInputActivity's
 * couponService and billingClient fields; they must run before the activity uses either field.
 */
package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.billingV3.PurchaseManager;

public final class PromotionInputInjector {
    public static void injectCouponApi(PromotionInputActivity target, CouponBO couponApi) {
        target.couponService = couponApi;
    }

    public static void injectBillingManager(PromotionInputActivity target, PurchaseManager billingManager) {
        target.billingClient = billingManager;
    }
}
