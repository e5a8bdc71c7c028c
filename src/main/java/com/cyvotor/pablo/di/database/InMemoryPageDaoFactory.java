/*
 * Builds a GalleryItemInfoDao for Dagger by passing the InMemoryDatabase from its provider to
 * ProvidersModule.provideCacheAccess. GalleryProviderFactory keeps this type in its field
 * inMemoryPageDao.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InMemoryPageDaoFactory implements Factory<GalleryItemInfoDao> {
    private final Provider<InMemoryDatabase> inMemoryDatabase;

    public InMemoryPageDaoFactory(Provider<InMemoryDatabase> databaseProvider) {
        this.inMemoryDatabase = databaseProvider;
    }

    @Override
    public GalleryItemInfoDao get() {
        return provideInMemoryPageDao(this.inMemoryDatabase.get());
    }

    public static InMemoryPageDaoFactory create(Provider<InMemoryDatabase> databaseProvider) {
        return new InMemoryPageDaoFactory(databaseProvider);
    }

    public static GalleryItemInfoDao provideInMemoryPageDao(InMemoryDatabase cacheDatabase) {
        // A null from provideCacheAccess is turned into a NullPointerException with this message;
        // each get() repeats the module call rather than reusing a result.
        return Preconditions.checkNotNull(ProvidersModule.provideCacheAccess(cacheDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
