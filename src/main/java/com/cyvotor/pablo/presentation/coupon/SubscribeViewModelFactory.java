/*
 * Dagger factory that gets a fragment's SubscribeViewModel through CouponProviders, reading the
 * fragment and ViewModelFactory providers on each get(). A null result throws NullPointerException
 * with the quoted message.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeViewModelFactory implements Factory<SubscribeViewModel> {
    private Provider<Fragment> fragment;

    private Provider<ViewModelFactory> factory;

    /**
     * Leaves both providers null, so get() works only on instances made with the two-argument
     * constructor.
     */
    public SubscribeViewModelFactory() {
    }

    public SubscribeViewModelFactory(Provider<Fragment> fragment, Provider<ViewModelFactory> factory) {
        this.fragment = fragment;
        this.factory = factory;
    }

    @Override
    public SubscribeViewModel get() {
        return provideSubscribeViewModel();
    }

    public SubscribeViewModel provideSubscribeViewModel() {
        return newSubscribeViewModel(fragment.get(), factory.get());
    }

    public static SubscribeViewModel newSubscribeViewModel(Fragment fragment, ViewModelFactory factory) {
        return Preconditions.checkNotNull(CouponProviders.provideSubscribeViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
