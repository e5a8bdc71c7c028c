/*
 * Builds a new GalleryPopularViewModel on each get(). The Application goes to the constructor, and
 * the database, gallery and publish repositories are then set as fields through
 * GalleryPopularViewModel_MembersInjector. initialize runs last. Each provider is read once per
 * get() call.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GalleryPopularViewModel_Factory2 implements Factory<GalleryPopularViewModel> {
    private final Provider<Application> application;

    private final Provider<PixelItemRepository> database;

    private final Provider<GalleryRepository> galleryApi;

    private final Provider<PublishRepository> publishApi;

    public GalleryPopularViewModel_Factory2(
            Provider<Application> application,
            Provider<PixelItemRepository> database,
            Provider<GalleryRepository> galleryApi,
            Provider<PublishRepository> publishApi) {
        this.application = application;
        this.database = database;
        this.galleryApi = galleryApi;
        this.publishApi = publishApi;
    }

    @Override
    public GalleryPopularViewModel get() {
        GalleryPopularViewModel instance = new GalleryPopularViewModel(application.get());
        GalleryPopularViewModel_MembersInjector.injectDatabase(instance, database.get());
        GalleryPopularViewModel_MembersInjector.injectGalleryApi(instance, galleryApi.get());
        GalleryPopularViewModel_MembersInjector.injectPublishRepository(instance, publishApi.get());
        // Runs subscribe only after all three fields are assigned, so subscribe finds them set.
        GalleryPopularViewModel_MembersInjector.initialize(instance);
        return instance;
    }

    /**
     * Does the same as calling the constructor and only wraps the four providers.
     */
    public static GalleryPopularViewModel_Factory2 create(
            Provider<Application> application,
            Provider<PixelItemRepository> database,
            Provider<GalleryRepository> galleryApi,
            Provider<PublishRepository> publishApi) {
        return new GalleryPopularViewModel_Factory2(application, database, galleryApi, publishApi);
    }
}
