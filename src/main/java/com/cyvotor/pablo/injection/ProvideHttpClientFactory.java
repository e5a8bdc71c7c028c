/*
 * Provides a CouponConfig with no inputs, so one stateless shared INSTANCE serves every create()
 * call. Each get() still builds a new CouponConfig through DataModule, checked as non-null by
 * checkNotNull.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.coupon.CouponConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHttpClientFactory implements Factory<CouponConfig> {

    private static final ProvideHttpClientFactory INSTANCE = new ProvideHttpClientFactory();

    @Override
    public CouponConfig get() {
        return provideHttpClient();
    }

    public static ProvideHttpClientFactory create() {
        return INSTANCE;
    }

    public static CouponConfig provideHttpClient() {
        return Preconditions.checkNotNull(DataModule.provideCouponConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
