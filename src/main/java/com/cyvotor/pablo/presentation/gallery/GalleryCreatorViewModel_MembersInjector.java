/*
 * Static setters that write repository instances directly into package-visible fields of a
 * GalleryCreatorViewModel; GalleryCreatorViewModel_Factory2 calls all four right after
 * construction.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class GalleryCreatorViewModel_MembersInjector {
    public static void injectDb(GalleryCreatorViewModel instance, PixelItemRepository localDb) {
        instance.localDb = localDb;
    }

    public static void injectGalleryApi(GalleryCreatorViewModel instance, GalleryRepository galleryApi) {
        instance.galleryApi = galleryApi;
    }

    public static void injectPublishApi(GalleryCreatorViewModel instance, PublishRepository publishApi) {
        instance.publishApi = publishApi;
    }

    public static void injectUserApi(GalleryCreatorViewModel instance, UserRepository userApi) {
        // The user repository is stored in userInfoManager, not in a field named after the
        // repository.
        instance.userInfoManager = userApi;
    }
}
