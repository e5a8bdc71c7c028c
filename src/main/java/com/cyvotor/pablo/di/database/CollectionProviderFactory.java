/*
 * Builds a CollectionRepository for Dagger from a Context, an AppDatabase, a PixelItemSorter and
 * an ItemCollectionRepository. get() pulls these from four providers and passes them to
 * ProvidersModule.provideCollectionRepository. The last two are the types that
 * BillingRepositoryFactory and CollectionDaoFactory produce, and the result is itself an input of
 * ShopProviderFactory. Each get() asks all four providers again and makes a new module call.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.collection.ItemCollectionRepository;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CollectionProviderFactory implements Factory<CollectionRepository> {
    private final Provider<Context> context;
    private final Provider<AppDatabase> database;
    /**
     * Holds the PixelItemSorter provider under the name billingRepository.
     */
    private final Provider<PixelItemSorter> billingRepository;
    private final Provider<ItemCollectionRepository> collectionDao;

    public CollectionProviderFactory(Provider<Context> contextProvider,
                                     Provider<AppDatabase> databaseProvider,
                                     Provider<PixelItemSorter> billingRepository,
                                     Provider<ItemCollectionRepository> collectionDao) {
        this.context = contextProvider;
        this.database = databaseProvider;
        this.billingRepository = billingRepository;
        this.collectionDao = collectionDao;
    }

    @Override
    public CollectionRepository get() {
        // Arguments follow the constructor's parameter order, which provideCollectionRepository
        // and the module method share; changing one order means changing all three.
        return provideCollectionRepository(this.context.get(),
                this.database.get(),
                this.billingRepository.get(),
                this.collectionDao.get());
    }

    public static CollectionProviderFactory create(Provider<Context> contextProvider,
                                                   Provider<AppDatabase> databaseProvider,
                                                   Provider<PixelItemSorter> billingRepository,
                                                   Provider<ItemCollectionRepository> collectionDao) {
        return new CollectionProviderFactory(contextProvider, databaseProvider, billingRepository, collectionDao);
    }

    public static CollectionRepository provideCollectionRepository(Context context, AppDatabase db, PixelItemSorter billingRepository, ItemCollectionRepository collectionRepository) {
        // A null module result raises a NullPointerException with this message.
        return Preconditions.checkNotNull(ProvidersModule.provideCollectionRepository(context, db, billingRepository, collectionRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
