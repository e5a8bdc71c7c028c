/*
 * Builds a GalleryRepository for Dagger from an ApiProvider, a RequestHeaders, three cache DAOs
 * and a Context, and passes them to ProvidersModule.provideGalleryRepository. The DAO types
 * CacheDao, GalleryItemInfoDao and GalleryItemListDao are the ones produced by
 * InMemoryCacheDaoFactory, InMemoryPageDaoFactory and InMemoryEntryDaoFactory, all built from an
 * InMemoryDatabase. Unlike most factories in this package, this one puts Context last in every
 * parameter list. Each get() reads all six providers and makes a fresh module call.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GalleryProviderFactory implements Factory<GalleryRepository> {
    private final Provider<ApiProvider> apiClient;
    private final Provider<RequestHeaders> apiService;
    private final Provider<CacheDao> inMemoryCacheDao;
    /**
     * Holds the GalleryItemInfoDao provider, filled from the constructor's itemInfoDaoProvider.
     */
    private final Provider<GalleryItemInfoDao> inMemoryPageDao;
    /**
     * Holds the GalleryItemListDao provider, filled from itemListDaoProvider.
     */
    private final Provider<GalleryItemListDao> inMemoryEntryDao;
    private final Provider<Context> context;

    public GalleryProviderFactory(Provider<ApiProvider> apiClientProvider,
                                  Provider<RequestHeaders> apiServiceProvider,
                                  Provider<CacheDao> cacheDaoProvider,
                                  Provider<GalleryItemInfoDao> itemInfoDaoProvider,
                                  Provider<GalleryItemListDao> itemListDaoProvider,
                                  Provider<Context> contextProvider) {
        this.apiClient = apiClientProvider;
        this.apiService = apiServiceProvider;
        this.inMemoryCacheDao = cacheDaoProvider;
        this.inMemoryPageDao = itemInfoDaoProvider;
        this.inMemoryEntryDao = itemListDaoProvider;
        this.context = contextProvider;
    }

    @Override
    public GalleryRepository get() {
        // Arguments go in constructor order with the Context last, matching
        // provideGalleryRepository and the module method, which expect the DAOs in the order
        // cache, item info, item list.
        return provideGalleryRepository(this.apiClient.get(),
                this.apiService.get(),
                this.inMemoryCacheDao.get(),
                this.inMemoryPageDao.get(),
                this.inMemoryEntryDao.get(),
                this.context.get());
    }

    public static GalleryProviderFactory create(Provider<ApiProvider> apiClientProvider, Provider<RequestHeaders> apiServiceProvider, Provider<CacheDao> cacheDaoProvider, Provider<GalleryItemInfoDao> itemInfoDaoProvider, Provider<GalleryItemListDao> itemListDaoProvider, Provider<Context> contextProvider) {
        return new GalleryProviderFactory(apiClientProvider, apiServiceProvider, cacheDaoProvider, itemInfoDaoProvider, itemListDaoProvider, contextProvider);
    }

    public static GalleryRepository provideGalleryRepository(ApiProvider backupApi, RequestHeaders apiService, CacheDao inMemoryCacheDao, GalleryItemInfoDao inMemoryPageDao, GalleryItemListDao inMemoryEntryDao, Context context) {
        // The parameter named backupApi carries the ApiProvider; a null module result becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(ProvidersModule.provideGalleryRepository(backupApi, apiService, inMemoryCacheDao, inMemoryPageDao, inMemoryEntryDao, context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
