/*
 * Serves both CouponViewModel and SubscribeViewModel from one fragment's ViewModelStore, so
 * lookups for the same fragment share the same two instances. The factory creates each one on
 * first request.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SubscribeAndCouponProviders {
    static CouponViewModel provideCouponViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(CouponViewModel.class);
    }

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(SubscribeViewModel.class);
    }
}
