/*
 * Provides a FacebookEventSender: each get() reads a Context from contextProvider and passes it
 * through provideCacheStore to DataModule.provideFacebookEventSender, which gives a new sender per
 * call. A null result raises a NullPointerException through checkNotNull, and create wraps the
 * constructor.
 */
package com.cyvotor.pablo.injection;

import android.content.Context;

import com.cyvotor.pablo.analytics.events.FacebookEventSender;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCacheStoreFactory implements Factory<FacebookEventSender> {
    private final Provider<Context> contextProvider;

    public ProvideCacheStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FacebookEventSender get() {
        return provideCacheStore(contextProvider.get());
    }

    public static ProvideCacheStoreFactory create(Provider<Context> contextProvider) {
        return new ProvideCacheStoreFactory(contextProvider);
    }

    public static FacebookEventSender provideCacheStore(Context context) {
        return Preconditions.checkNotNull(DataModule.provideFacebookEventSender(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
