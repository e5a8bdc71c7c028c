/*
 * Dagger factory that builds a RecommendViewModel from the Application, then sets its event
 * logger, collection repository, pixel item repository and 3D pixel repository, and finally runs
 * the injector's initialize step. Each get builds a new instance from fresh provider reads; the
 * static create method only wraps the five providers in a new factory.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.app.Application;

import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendViewModel_Factory implements Factory<RecommendViewModel> {
    /**
     * Providers rather than values are stored, so each dependency is resolved at creation time,
     * not when the factory is built.
     */
    private final Provider<EventLogger> eventLoggerProvider;
    private final Provider<CollectionRepository> collectionRepositoryProvider;
    private final Provider<Pixel3dRepository> pixel3dDataProvider;
    private final Provider<PixelItemRepository> databaseProvider;
    private final Provider<Application> applicationProvider;

    @Override
    public RecommendViewModel get() {
        return createViewModel();
    }

    public RecommendViewModel createViewModel() {
        // The Application is the only constructor argument; every other dependency is assigned by
        // field injection after construction.
        RecommendViewModel instance = new RecommendViewModel(applicationProvider.get());
        RecommendViewModel_MembersInjector.injectEventLogger(instance, eventLoggerProvider.get());
        RecommendViewModel_MembersInjector.injectCollectionRepository(instance, collectionRepositoryProvider.get());
        RecommendViewModel_MembersInjector.injectPixelItemRepository(instance, databaseProvider.get());
        RecommendViewModel_MembersInjector.injectPixel3dRepository(instance, pixel3dDataProvider.get());
        // Comes last so that release runs with all four dependency fields already assigned.
        RecommendViewModel_MembersInjector.initialize(instance);
        return instance;
    }

    /**
     * The parameter order here (application, logger, collections, items, 3D) differs from the
     * field order, so callers of the constructor or create must follow this list.
     */
    public RecommendViewModel_Factory(Provider<Application> applicationProvider, Provider<EventLogger> eventLoggerProvider, Provider<CollectionRepository> collectionRepositoryProvider, Provider<PixelItemRepository> databaseProvider, Provider<Pixel3dRepository> pixel3dDataProvider) {
        this.applicationProvider = applicationProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.collectionRepositoryProvider = collectionRepositoryProvider;
        this.databaseProvider = databaseProvider;
        this.pixel3dDataProvider = pixel3dDataProvider;
    }

    public static RecommendViewModel_Factory create(Provider<Application> applicationProvider, Provider<EventLogger> eventLoggerProvider, Provider<CollectionRepository> collectionRepositoryProvider, Provider<PixelItemRepository> databaseProvider, Provider<Pixel3dRepository> pixel3dDataProvider) {
        return new RecommendViewModel_Factory(applicationProvider, eventLoggerProvider, collectionRepositoryProvider, databaseProvider, pixel3dDataProvider);
    }

}
