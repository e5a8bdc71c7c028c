/*
 * Static setters write MusicPlayViewModel's userRepository, pixelRepository, galleryRepository,
 * soundSettings and billing fields directly, with no checks. injectMembers calls init, and
 * MusicPlayViewModelFactory runs it after the five setters.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;

public final class MusicPlayViewModelInjector {

  public static void injectUser(MusicPlayViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectDatabase(MusicPlayViewModel instance,
      PixelItemRepository pixelRepository) {
    instance.pixelRepository = pixelRepository;
  }

  public static void injectGallery(MusicPlayViewModel instance,
      GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectSoundSettings(MusicPlayViewModel instance,
      ToggleSettingsStore soundSettings) {
    instance.soundSettings = soundSettings;
  }

  public static void injectBilling(MusicPlayViewModel instance, PurchaseManager billing) {
    instance.billing = billing;
  }

  /**
   * Each call runs init again without checking whether the fields were set.
   */
  public static void injectMembers(MusicPlayViewModel instance) {
    instance.init();
  }
}
