/*
 * Builds a CacheDao for Dagger by passing the InMemoryDatabase from its provider to
 * ProvidersModule.provideCacheDao. CacheDao is one of the three DAO types GalleryProviderFactory
 * consumes.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.cyvotor.pablo.cache.gallery.CacheDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InMemoryCacheDaoFactory implements Factory<CacheDao> {
    private final Provider<InMemoryDatabase> inMemoryDatabase;

    public InMemoryCacheDaoFactory(Provider<InMemoryDatabase> databaseProvider) {
        this.inMemoryDatabase = databaseProvider;
    }

    @Override
    public CacheDao get() {
        return provideInMemoryCacheDao(this.inMemoryDatabase.get());
    }

    public static InMemoryCacheDaoFactory create(Provider<InMemoryDatabase> databaseProvider) {
        return new InMemoryCacheDaoFactory(databaseProvider);
    }

    public static CacheDao provideInMemoryCacheDao(InMemoryDatabase cacheDatabase) {
        // checkNotNull throws a NullPointerException with this message on a null module result;
        // each get() makes a new module call.
        return Preconditions.checkNotNull(ProvidersModule.provideCacheDao(cacheDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
