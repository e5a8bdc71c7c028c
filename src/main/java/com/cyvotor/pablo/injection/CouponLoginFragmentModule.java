/*
 * Declares the AndroidInjector subcomponent for CouponLoginFragment and its builder, which fill
 * the injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.login.CouponLoginFragment;

import dagger.android.AndroidInjector;

public abstract class CouponLoginFragmentModule {

    public interface CouponLoginFragmentSubcomponent extends AndroidInjector<CouponLoginFragment> {
        abstract class Builder extends AndroidInjector.Builder<CouponLoginFragment> {
        }
    }
}
