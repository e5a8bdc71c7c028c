/*
 * Builds a BannerRepository for Dagger by taking an AppDatabase from one provider and passing it
 * to ProvidersModule.provideBannerRepository, with a fresh module call on each get().
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.banner.BannerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BannerProviderFactory implements Factory<BannerRepository> {
    private final Provider<AppDatabase> database;

    public BannerProviderFactory(Provider<AppDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public BannerRepository get() {
        return provideBannerRepository(this.database.get());
    }

    public static BannerProviderFactory create(Provider<AppDatabase> databaseProvider) {
        return new BannerProviderFactory(databaseProvider);
    }

    public static BannerRepository provideBannerRepository(AppDatabase db) {
        // A null from the module becomes a NullPointerException with this message, so callers
        // never receive a null repository.
        return Preconditions.checkNotNull(ProvidersModule.provideBannerRepository(db), "Cannot return null from a non-@Nullable @Provides method");
    }
}
