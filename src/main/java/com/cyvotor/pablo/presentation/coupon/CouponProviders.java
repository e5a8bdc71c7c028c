/*
 * Supplies CouponViewModel and SubscribeViewModel from a fragment's ViewModelStore. Each is
 * created through the given factory on first request, and the same instance is returned afterwards
 * while that store lives.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class CouponProviders {
    static CouponViewModel provideCouponViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(CouponViewModel.class);
    }

    static SubscribeViewModel provideSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory).get(SubscribeViewModel.class);
    }
}
