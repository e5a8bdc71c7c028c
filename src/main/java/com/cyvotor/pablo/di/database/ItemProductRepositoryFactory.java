/*
 * Builds an ItemProductRepository for Dagger by passing the AppDatabase from its provider to
 * ProvidersModule.provideItemProductRepository. The result is one of the inputs
 * ShopProviderFactory takes.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ItemProductRepositoryFactory implements Factory<ItemProductRepository> {
    private final Provider<AppDatabase> database;

    public ItemProductRepositoryFactory(Provider<AppDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public ItemProductRepository get() {
        return provideItemProductRepository(this.database.get());
    }

    public static ItemProductRepositoryFactory create(Provider<AppDatabase> databaseProvider) {
        return new ItemProductRepositoryFactory(databaseProvider);
    }

    public static ItemProductRepository provideItemProductRepository(AppDatabase db) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // and every get() makes a fresh module call.
        return Preconditions.checkNotNull(ProvidersModule.provideItemProductRepository(db), "Cannot return null from a non-@Nullable @Provides method");
    }
}
