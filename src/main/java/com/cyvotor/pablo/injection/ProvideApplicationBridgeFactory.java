/*
 * Provides an AppsFlyerTracker through DataModule: get() reads the Application from
 * applicationProvider and passes it to provideApplicationBridge. Nothing is cached here, so each
 * get() builds and initializes a new tracker. A null result from DataModule makes checkNotNull
 * throw NullPointerException with the given message, and create is a static alternative to the
 * constructor.
 */
package com.cyvotor.pablo.injection;

import android.app.Application;

import com.cyvotor.pablo.analytics2.AppsFlyerTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideApplicationBridgeFactory implements Factory<AppsFlyerTracker> {
    private final Provider<Application> applicationProvider;

    public ProvideApplicationBridgeFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AppsFlyerTracker get() {
        return provideApplicationBridge(applicationProvider.get());
    }

    public static ProvideApplicationBridgeFactory create(Provider<Application> applicationProvider) {
        return new ProvideApplicationBridgeFactory(applicationProvider);
    }

    public static AppsFlyerTracker provideApplicationBridge(Application application) {
        return Preconditions.checkNotNull(DataModule.provideAppsFlyerTracker(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
