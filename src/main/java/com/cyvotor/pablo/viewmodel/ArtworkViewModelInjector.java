package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

/**
 * Static setters that wire an ArtworkViewModel. Each one only assigns a field, with no null check.
 * The method names do not match the fields they set, so go by the parameter type.
 */
public final class ArtworkViewModelInjector {

  public static void injectPreferences(ArtworkViewModel instance, PixelItemRepository pixelDao) {
    instance.pixelRepository = pixelDao;
  }

  public static void injectArtworkData(ArtworkViewModel instance, Pixel3dRepository pixel3dRepo) {
    instance.pixel3dRepository = pixel3dRepo;
  }

  public static void injectCache(ArtworkViewModel instance, StatTracker remoteApi) {
    instance.remoteApi = remoteApi;
  }

  public static void injectApiClient(ArtworkViewModel instance, EventLogger localStore) {
    instance.localStore = localStore;
  }

  /**
   * Runs loadItems on the instance. Call it after the setters so loadItems sees every field
   * already assigned.
   */
  public static void injectMembers(ArtworkViewModel instance) {
    instance.loadItems();
  }
}
