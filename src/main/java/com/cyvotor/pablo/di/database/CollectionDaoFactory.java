/*
 * Builds an ItemCollectionRepository for Dagger by passing the AppDatabase from its provider to
 * ProvidersModule.provideCollectionDao. This type is one of the inputs that
 * CollectionProviderFactory and ShopProviderFactory take.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CollectionDaoFactory implements Factory<ItemCollectionRepository> {
    private final Provider<AppDatabase> database;

    public CollectionDaoFactory(Provider<AppDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public ItemCollectionRepository get() {
        return provideCollectionDao(this.database.get());
    }

    public static CollectionDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new CollectionDaoFactory(databaseProvider);
    }

    public static ItemCollectionRepository provideCollectionDao(AppDatabase db) {
        // checkNotNull throws a NullPointerException with this message if the module returns null;
        // nothing is cached between get() calls.
        return Preconditions.checkNotNull(ProvidersModule.provideCollectionDao(db), "Cannot return null from a non-@Nullable @Provides method");
    }
}
