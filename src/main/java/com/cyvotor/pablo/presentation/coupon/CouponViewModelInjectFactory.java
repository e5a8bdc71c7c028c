/*
 * Builds a new CouponViewModel on every get(), whereas the ViewModelProviders-based factories
 * reuse a stored one. It passes the Application to the constructor and sets couponApi,
 * advantageApi and analytics through CouponViewModelInjector. It calls init only after that, so
 * init sees all three fields set.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.app.Application;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CouponViewModelInjectFactory implements Factory<CouponViewModel> {
    private final Provider<Application> application;
    private final Provider<CouponBO> couponApi;
    private final Provider<AdvantageManager> advantageApi;
    private final Provider<EventLogger> analytics;


    @Override
    public CouponViewModel get() {
        return createCouponViewModel();
    }

    public CouponViewModelInjectFactory(Provider<Application> application, Provider<CouponBO> couponApi, Provider<AdvantageManager> advantageApi, Provider<EventLogger> analytics) {
        this.application = application;
        this.couponApi = couponApi;
        this.advantageApi = advantageApi;
        this.analytics = analytics;
    }

    public CouponViewModel createCouponViewModel() {
        CouponViewModel instance = new CouponViewModel(application.get());
        CouponViewModelInjector.setCouponApi(instance, couponApi.get());
        CouponViewModelInjector.setAdvantageApi(instance, advantageApi.get());
        CouponViewModelInjector.setAnalytics(instance, analytics.get());
        // init runs last so the fields it could read are already assigned; it calls onCouponUsed,
        // whose body is empty.
        CouponViewModelInjector.init(instance);
        return instance;
    }

    public static CouponViewModelInjectFactory create(Provider<Application> application, Provider<CouponBO> couponApi, Provider<AdvantageManager> advantageApi, Provider<EventLogger> analytics) {
        return new CouponViewModelInjectFactory(application, couponApi, advantageApi, analytics);
    }
}
