/*
 * Provides an AdManager: each get() reads a Context from contextProvider and passes it to
 * AppModule.provideCache, which constructs a new AdManager every time. checkNotNull turns a null
 * result into a NullPointerException carrying the given message, and create is a static
 * alternative to the constructor.
 */
package com.cyvotor.pablo.injection;

import android.content.Context;

import com.cyvotor.pablo.ads.AdManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCacheFactory implements Factory<AdManager> {
    private final Provider<Context> contextProvider;

    public ProvideCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AdManager get() {
        return provideCache(contextProvider.get());
    }

    public static ProvideCacheFactory create(Provider<Context> contextProvider) {
        return new ProvideCacheFactory(contextProvider);
    }

    public static AdManager provideCache(Context context) {
        return Preconditions.checkNotNull(AppModule.provideCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
