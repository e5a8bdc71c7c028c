/*
 * Dagger factory for CouponViewModel. It reads the fragment and ViewModelFactory from its
 * providers on every get() and hands them to CouponProviders, so repeated calls for one fragment
 * return that fragment's stored instance. A null result throws NullPointerException with the
 * quoted message.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponViewModelFactory implements Factory<CouponViewModel> {
    private Provider<Fragment> fragment;

    private Provider<ViewModelFactory> factory;

    public CouponViewModelFactory(Provider<Fragment> fragment, Provider<ViewModelFactory> factory) {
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
        return Preconditions.checkNotNull(CouponProviders.provideCouponViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
