/*
 * Static setters that write each PixelFragment dependency directly into its field: the
 * Pixel2dViewModel, ReplayViewModel, TutorialCompleteViewModel, SubscribeViewModel,
 * PurchaseInduceViewModel and MusicPlayViewModel, plus an AchievementCollector,
 * PurchaseInduceHandler, AdManager and FileDownloader. Each method assigns exactly one field and
 * does nothing else, so the calls can come in any order and a null argument is stored as is. A
 * field keeps its earlier value until its own setter runs.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel3d.PurchaseInduceHandler;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class PixelFragmentInjector {
  public static void injectPixel2dViewModel(PixelFragment instance,
      Pixel2dViewModel pixel2dViewModel) {
    instance.pixel2dViewModel = pixel2dViewModel;
  }

  public static void injectReplayViewModel(PixelFragment instance,
      ReplayViewModel replayViewModel) {
    instance.replayViewModel = replayViewModel;
  }

  public static void injectTutorialCompleteViewModel(PixelFragment instance,
      TutorialCompleteViewModel tutorialCompleteViewModel) {
    instance.tutorialCompleteViewModel = tutorialCompleteViewModel;
  }

  public static void injectSubscribeViewModel(PixelFragment instance,
      SubscribeViewModel subscribeViewModel) {
    // This is the same SubscribeViewModel type that PixelationFragment and
    // FreeOrUnlimitedHomeFragment receive through their own injectors.
    instance.subscribeViewModel = subscribeViewModel;
  }

  public static void injectAchievementCollector(PixelFragment instance,
      AchievementCollector achievementCollector) {
    instance.achievementCollector = achievementCollector;
  }

  public static void injectPurchaseInduceHandler(PixelFragment instance,
      PurchaseInduceHandler purchaseInduceHandler) {
    // PurchaseInduceHandler comes from the pixel3d package and is a separate type from the
    // PurchaseInduceViewModel set below; the fragment holds both.
    instance.purchaseInduceHandler = purchaseInduceHandler;
  }

  public static void injectPurchaseInduceViewModel(PixelFragment instance,
      PurchaseInduceViewModel purchaseInduceViewModel) {
    instance.purchaseInduceViewModel = purchaseInduceViewModel;
  }

  public static void injectAdManager(PixelFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectFileDownloader(PixelFragment instance, FileDownloader fileDownloader) {
    instance.fileDownloader = fileDownloader;
  }

  public static void injectMusicPlayViewModel(PixelFragment instance,
      MusicPlayViewModel musicPlayViewModel) {
    instance.musicPlayViewModel = musicPlayViewModel;
  }
}
