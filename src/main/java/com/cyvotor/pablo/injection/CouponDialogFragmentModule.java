/*
 * Declares the AndroidInjector subcomponent for CouponDialogFragment and its builder, which fill
 * the injected members of one dialog instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.coupon.CouponDialogFragment;

import dagger.android.AndroidInjector;

public abstract class CouponDialogFragmentModule {

    public interface CouponDialogFragmentSubcomponent extends AndroidInjector<CouponDialogFragment> {
        abstract class Builder extends AndroidInjector.Builder<CouponDialogFragment> {
        }
    }
}
