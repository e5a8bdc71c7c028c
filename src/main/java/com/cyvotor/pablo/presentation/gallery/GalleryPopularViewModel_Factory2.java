package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.a.c;
import javax.a.a_2;

/**
 * Builds GalleryPopularViewModel from the application, then sets its three repositories.
 */
public final class GalleryPopularViewModel_Factory2 implements c<GalleryPopularViewModel> {
    private final a_2<Application> application;

    private final a_2<PixelItemRepository> database;

    private final a_2<GalleryRepository> galleryApi;

    private final a_2<PublishRepository> publishApi;

    public GalleryPopularViewModel_Factory2(
            a_2<Application> application,
            a_2<PixelItemRepository> database,
            a_2<GalleryRepository> galleryApi,
            a_2<PublishRepository> publishApi) {
        this.application = application;
        this.database = database;
        this.galleryApi = galleryApi;
        this.publishApi = publishApi;
    }

    @Override
    public GalleryPopularViewModel b() {
        // The three inject calls must come before initialize, because initialize calls subscribe
        // on this instance.
        GalleryPopularViewModel instance = new GalleryPopularViewModel(application.b());
        GalleryPopularViewModel_MembersInjector.injectDatabase(instance, database.b());
        GalleryPopularViewModel_MembersInjector.injectGalleryApi(instance, galleryApi.b());
        GalleryPopularViewModel_MembersInjector.injectPublishRepository(instance, publishApi.b());
        GalleryPopularViewModel_MembersInjector.initialize(instance);
        return instance;
    }

    public static GalleryPopularViewModel_Factory2 create(
            a_2<Application> application,
            a_2<PixelItemRepository> database,
            a_2<GalleryRepository> galleryApi,
            a_2<PublishRepository> publishApi) {
        return new GalleryPopularViewModel_Factory2(application, database, galleryApi, publishApi);
    }
}
