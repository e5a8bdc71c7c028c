/*
 * Dagger factory that resolves CouponViewModel through SubscribeAndCouponProviders, the class that
 * also serves SubscribeViewModel from the same fragment's store. Each get() reads both providers
 * again, the fragment decides which stored instance comes back, and a null result throws
 * NullPointerException.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponViewModelSharedFactory implements Factory<CouponViewModel> {
    private Provider<Fragment> fragment;
    private Provider<ViewModelFactory> factory;

    public CouponViewModelSharedFactory(Provider<Fragment> fragment, Provider<ViewModelFactory> factory) {
        this.fragment = fragment;
        this.factory = factory;
    }


    @Override
    public CouponViewModel get() {
        return provideCouponViewModel();
    }

    public CouponViewModel provideCouponViewModel() {
        return newCouponViewModel(fragment.get(), factory.get());
    }

    public static CouponViewModel newCouponViewModel(Fragment fragment, ViewModelFactory factory) {
        return Preconditions.checkNotNull(SubscribeAndCouponProviders.provideCouponViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
