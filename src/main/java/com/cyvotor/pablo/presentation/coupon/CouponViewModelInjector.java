/*
 * Static helpers that write CouponViewModel's public collaborator fields and run its
 * post-injection hook. CouponViewModelInjectFactory calls the three setters and then init.
 */
package com.cyvotor.pablo.presentation.coupon;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;

public final class CouponViewModelInjector {
    public static void setCouponApi(CouponViewModel couponViewModel, CouponBO couponApi) {
        couponViewModel.couponApi = couponApi;
    }

    public static void setAdvantageApi(CouponViewModel couponViewModel, AdvantageManager advantageApi) {
        couponViewModel.advantageApi = advantageApi;
    }

    public static void setAnalytics(CouponViewModel couponViewModel, EventLogger analytics) {
        couponViewModel.analytics = analytics;
    }

    /**
     * Calls onCouponUsed, whose body is empty, so init changes nothing.
     */
    public static void init(CouponViewModel couponViewModel) {
        couponViewModel.onCouponUsed();
    }
}
