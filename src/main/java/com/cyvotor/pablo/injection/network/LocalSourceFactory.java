/*
 * Returns a new JsonConverter from NetworkModule on each get() or create(). The factory needs no
 * inputs, so the single INSTANCE, reached through getInstance(), can serve every caller.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.network.http.JsonConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalSourceFactory implements Factory<JsonConverter> {
    private static final LocalSourceFactory INSTANCE = new LocalSourceFactory();

    @Override
    public JsonConverter get() {
        return create();
    }

    public JsonConverter create() {
        return provideLocalSource();
    }

    public static LocalSourceFactory getInstance() {
        return INSTANCE;
    }

    public static JsonConverter provideLocalSource() {
        // Throws a NullPointerException if NetworkModule yields null.
        return Preconditions.checkNotNull(NetworkModule.provideLocalSource(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
