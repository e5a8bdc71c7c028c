/*
 * Hands out MessageQueue objects that need no dependencies; the factory itself is one shared
 * instance, yet each get() or provide() call builds a new queue through
 * ProvidersModule.provideApiHelper.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.account.MessageQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiHelperFactory implements Factory {
    private static final ApiHelperFactory INSTANCE = new ApiHelperFactory();

    @Override
    public MessageQueue get() {
        return provide();
    }

    public static ApiHelperFactory create() {
        return INSTANCE;
    }

    public static MessageQueue provide() {
        return Preconditions.checkNotNull(ProvidersModule.provideApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
