/*
 * Creates a new MusicPlayViewModel per get(). The static createMusicPlayViewModel(Application)
 * builds it from the Application provider's value. Five MusicPlayViewModelInjector setters store
 * the user, pixel item, gallery, toggle settings and purchase dependencies, and injectMembers then
 * calls init. The providers are called only in get(), once each per view model.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.db.PixelItemRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class MusicPlayViewModelFactory implements Factory<MusicPlayViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userProvider;

  private final Provider<PixelItemRepository> databaseProvider;

  private final Provider<GalleryRepository> galleryProvider;

  private final Provider<ToggleSettingsStore> toggleSettingsStoreProvider;

  private final Provider<com.cyvotor.pablo.billingV3.PurchaseManager> billingProvider;

  public MusicPlayViewModelFactory(Provider<Application> applicationProvider,
      Provider<UserRepository> userProvider, Provider<PixelItemRepository> databaseProvider,
      Provider<GalleryRepository> galleryProvider, Provider<ToggleSettingsStore> toggleSettingsStoreProvider,
      Provider<com.cyvotor.pablo.billingV3.PurchaseManager> billingProvider) {
    this.applicationProvider = applicationProvider;
    this.userProvider = userProvider;
    this.databaseProvider = databaseProvider;
    this.galleryProvider = galleryProvider;
    this.toggleSettingsStoreProvider = toggleSettingsStoreProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public MusicPlayViewModel get() {
    return createMusicPlayViewModel();
  }

  public MusicPlayViewModel createMusicPlayViewModel() {
    // The instance comes from the static overload below, which does nothing but call the
    // constructor.
    MusicPlayViewModel instance = createMusicPlayViewModel(applicationProvider.get());
    MusicPlayViewModelInjector.injectUser(instance, userProvider.get());
    MusicPlayViewModelInjector.injectDatabase(instance, databaseProvider.get());
    MusicPlayViewModelInjector.injectGallery(instance, galleryProvider.get());
    // The ToggleSettingsStore is stored as soundSettings.
    MusicPlayViewModelInjector.injectSoundSettings(instance, toggleSettingsStoreProvider.get());
    MusicPlayViewModelInjector.injectBilling(instance, billingProvider.get());
    // Runs last, so init sees all five fields already assigned.
    MusicPlayViewModelInjector.injectMembers(instance);
    return instance;
  }

  public static MusicPlayViewModelFactory create(Provider<Application> applicationProvider,
      Provider<UserRepository> userProvider, Provider<PixelItemRepository> databaseProvider,
      Provider<GalleryRepository> galleryProvider, Provider<ToggleSettingsStore> toggleSettingsStoreProvider,
      Provider<com.cyvotor.pablo.billingV3.PurchaseManager> billingProvider) {
    return new MusicPlayViewModelFactory(applicationProvider, userProvider, databaseProvider, galleryProvider, toggleSettingsStoreProvider, billingProvider);
  }

  /**
   * Shares its name with the instance method above; the Application argument selects this
   * overload.
   */
  public static MusicPlayViewModel createMusicPlayViewModel(Application application) {
    return new MusicPlayViewModel(application);
  }
}
