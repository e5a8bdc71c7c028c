/*
 * Looks up the CouponViewModel in a fragment's ViewModelStore, letting the factory create it the
 * first time.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CouponViewModelProviders {
    static CouponViewModel provideCouponViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(CouponViewModel.class);
    }
}
