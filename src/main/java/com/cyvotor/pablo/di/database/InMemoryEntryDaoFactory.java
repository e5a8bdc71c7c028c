/*
 * Builds a GalleryItemListDao for Dagger by passing the InMemoryDatabase from its provider to
 * ProvidersModule.provideCacheStore. GalleryProviderFactory keeps this type in its field
 * inMemoryEntryDao.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InMemoryEntryDaoFactory implements Factory<GalleryItemListDao> {
    private final Provider<InMemoryDatabase> inMemoryDatabase;

    public InMemoryEntryDaoFactory(Provider<InMemoryDatabase> databaseProvider) {
        this.inMemoryDatabase = databaseProvider;
    }

    @Override
    public GalleryItemListDao get() {
        return provideInMemoryEntryDao(this.inMemoryDatabase.get());
    }

    public static InMemoryEntryDaoFactory create(Provider<InMemoryDatabase> databaseProvider) {
        return new InMemoryEntryDaoFactory(databaseProvider);
    }

    public static GalleryItemListDao provideInMemoryEntryDao(InMemoryDatabase cacheDatabase) {
        // A null from provideCacheStore is turned into a NullPointerException with this message,
        // and no value is cached between get() calls.
        return Preconditions.checkNotNull(ProvidersModule.provideCacheStore(cacheDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
