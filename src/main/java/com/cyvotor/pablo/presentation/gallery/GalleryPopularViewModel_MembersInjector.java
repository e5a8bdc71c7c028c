/*
 * Sets the three repository fields of a GalleryPopularViewModel and starts it, in the order
 * GalleryPopularViewModel_Factory2.get calls these methods.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class GalleryPopularViewModel_MembersInjector {
    /**
     * The database value is stored in the field named localDataSource, and the publish repository
     * below goes into publishInfoSource.
     */
    public static void injectDatabase(
            GalleryPopularViewModel instance, PixelItemRepository database) {
        instance.localDataSource = database;
    }

    public static void injectGalleryApi(
            GalleryPopularViewModel instance, GalleryRepository galleryApi) {
        instance.galleryApi = galleryApi;
    }

    public static void injectPublishRepository(
            GalleryPopularViewModel instance, PublishRepository publishRepository) {
        instance.publishInfoSource = publishRepository;
    }

    /**
     * Calls subscribe on the instance, and the factory calls it after the field setters.
     */
    public static void initialize(GalleryPopularViewModel instance) {
        instance.subscribe();
    }
}
