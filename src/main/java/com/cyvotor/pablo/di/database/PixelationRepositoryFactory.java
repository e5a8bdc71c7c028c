/*
 * Builds a PixelationLastUse for Dagger from a Context alone, read from one provider and passed to
 * ProvidersModule.providePixelationRepository on each get().
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.pixelation.PixelationLastUse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PixelationRepositoryFactory implements Factory<PixelationLastUse> {
    private final Provider<Context> context;

    public PixelationRepositoryFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    @Override
    public PixelationLastUse get() {
        return providePixelationRepository(this.context.get());
    }

    public static PixelationRepositoryFactory create(Provider<Context> contextProvider) {
        return new PixelationRepositoryFactory(contextProvider);
    }

    public static PixelationLastUse providePixelationRepository(Context context) {
        // checkNotNull turns a null module result into a NullPointerException with this message,
        // so get() returns a PixelationLastUse or throws.
        return Preconditions.checkNotNull(ProvidersModule.providePixelationRepository(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
