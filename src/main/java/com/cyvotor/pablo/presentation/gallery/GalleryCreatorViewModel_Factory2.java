/*
 * Builds a new GalleryCreatorViewModel on every get call. The Application goes to the constructor,
 * and then the local item repository and the gallery, publish and user repositories are written
 * into its fields through GalleryCreatorViewModel_MembersInjector. Unlike the factories that go
 * through ViewModelProviders, nothing here keeps the instance, so two get calls give two view
 * models. create is a static shortcut for the constructor with the same five providers.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GalleryCreatorViewModel_Factory2 implements Factory<GalleryCreatorViewModel> {
    /**
     * Each provider is queried once per get, so the provider's own scoping decides whether
     * repositories are shared between view models.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<PixelItemRepository> dbProvider;
    private final Provider<GalleryRepository> galleryRepositoryProvider;
    private final Provider<PublishRepository> publishRepositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    @Override
    public GalleryCreatorViewModel get() {
        // Field injection comes after construction, so the constructor cannot use localDb,
        // galleryApi, publishApi or userInfoManager; they are set only after it returns.
        GalleryCreatorViewModel instance = new GalleryCreatorViewModel(applicationProvider.get());
        GalleryCreatorViewModel_MembersInjector.injectDb(instance, dbProvider.get());
        GalleryCreatorViewModel_MembersInjector.injectGalleryApi(instance, galleryRepositoryProvider.get());
        GalleryCreatorViewModel_MembersInjector.injectPublishApi(instance, publishRepositoryProvider.get());
        // The UserRepository lands in the field named userInfoManager.
        GalleryCreatorViewModel_MembersInjector.injectUserApi(instance, userRepositoryProvider.get());
        return instance;
    }


    public GalleryCreatorViewModel_Factory2(Provider<Application> applicationProvider,
                                            Provider<PixelItemRepository> dbProvider,
                                            Provider<GalleryRepository> galleryRepositoryProvider,
                                            Provider<PublishRepository> publishRepositoryProvider,
                                            Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.dbProvider = dbProvider;
        this.galleryRepositoryProvider = galleryRepositoryProvider;
        this.publishRepositoryProvider = publishRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }


    public static GalleryCreatorViewModel_Factory2 create(Provider<Application> applicationProvider,
                                                          Provider<PixelItemRepository> dbProvider,
                                                          Provider<GalleryRepository> galleryRepositoryProvider,
                                                          Provider<PublishRepository> publishRepositoryProvider,
                                                          Provider<UserRepository> userRepositoryProvider) {
        return new GalleryCreatorViewModel_Factory2(applicationProvider,
                dbProvider,
                galleryRepositoryProvider,
                publishRepositoryProvider,
                userRepositoryProvider);
    }


}
