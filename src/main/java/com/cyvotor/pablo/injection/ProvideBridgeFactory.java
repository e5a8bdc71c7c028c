package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.analytics.events.AppsFlyerEventSender;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds an AppsFlyerEventSender around the AppsFlyerTracker taken from applicationProvider on
 * each get().
 */
public final class ProvideBridgeFactory implements Factory<AppsFlyerEventSender> {
    private final Provider<AppsFlyerTracker> applicationProvider;

    public ProvideBridgeFactory(Provider<AppsFlyerTracker> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AppsFlyerEventSender get() {
        return provideAppsFlyerEventSender(applicationProvider.get());
    }

    public static ProvideBridgeFactory create(Provider<AppsFlyerTracker> applicationProvider) {
        return new ProvideBridgeFactory(applicationProvider);
    }

    /**
     * Throws NullPointerException if DataModule returns null.
     */
    public static AppsFlyerEventSender provideAppsFlyerEventSender(AppsFlyerTracker appsFlyerTracker) {
        return Preconditions.checkNotNull(DataModule.provideAppsFlyerEventSender(appsFlyerTracker), "Cannot return null from a non-@Nullable @Provides method");
    }
}
