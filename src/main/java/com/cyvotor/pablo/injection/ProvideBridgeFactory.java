/*
 * Delegates to DataModule.provideAppsFlyerEventSender and rejects a null result with a
 * NullPointerException from Preconditions.checkNotNull. create and the constructor do the same
 * thing: each only keeps the provider, which is not called until get().
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.analytics.events.AppsFlyerEventSender;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds an AppsFlyerEventSender around the AppsFlyerTracker taken from appsFlyerTrackerProvider on
 * each get().
 */
public final class ProvideBridgeFactory implements Factory<AppsFlyerEventSender> {
    /**
     * The provider is queried once per get(), and no tracker is kept between calls.
     */
    private final Provider<AppsFlyerTracker> appsFlyerTrackerProvider;

    public ProvideBridgeFactory(Provider<AppsFlyerTracker> appsFlyerTrackerProvider) {
        this.appsFlyerTrackerProvider = appsFlyerTrackerProvider;
    }

    @Override
    public AppsFlyerEventSender get() {
        return provideAppsFlyerEventSender(appsFlyerTrackerProvider.get());
    }

    public static ProvideBridgeFactory create(Provider<AppsFlyerTracker> appsFlyerTrackerProvider) {
        return new ProvideBridgeFactory(appsFlyerTrackerProvider);
    }

    public static AppsFlyerEventSender provideAppsFlyerEventSender(AppsFlyerTracker appsFlyerTracker) {
        return Preconditions.checkNotNull(DataModule.provideAppsFlyerEventSender(appsFlyerTracker), "Cannot return null from a non-@Nullable @Provides method");
    }
}
