/*
 * Declares the AndroidInjector subcomponent for CouponEndDialogFragment and its builder, which
 * fill the injected members of one dialog instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.common.CouponEndDialogFragment;

import dagger.android.AndroidInjector;

public abstract class CouponEndDialogFragmentModule {

    public interface CouponEndDialogFragmentSubcomponent extends AndroidInjector<CouponEndDialogFragment> {
        abstract class Builder extends AndroidInjector.Builder<CouponEndDialogFragment> {
        }
    }
}
