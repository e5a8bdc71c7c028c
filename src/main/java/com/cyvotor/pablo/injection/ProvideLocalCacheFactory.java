/*
 * Provides an EventLogger: each get() takes a Context from contextProvider and calls
 * DataModule.provideEventLogger through provideLocalCache, which returns a new logger per call.
 * checkNotNull throws NullPointerException with the given message if that returns null, and create
 * offers the same construction as a static method.
 */
package com.cyvotor.pablo.injection;

import android.content.Context;

import com.cyvotor.pablo.analytics.EventLogger;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLocalCacheFactory implements Factory<EventLogger> {
    private final Provider<Context> contextProvider;

    public ProvideLocalCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public EventLogger get() {
        return provideLocalCache(contextProvider.get());
    }

    public static ProvideLocalCacheFactory create(Provider<Context> contextProvider) {
        return new ProvideLocalCacheFactory(contextProvider);
    }

    public static EventLogger provideLocalCache(Context context) {
        return Preconditions.checkNotNull(DataModule.provideEventLogger(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
