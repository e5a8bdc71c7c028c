/*
 * Builds a new BackupViewModel on each get() call, using Dagger providers for its four
 * dependencies. The Application goes to the constructor, and the backup API, the Pixel3d
 * repository and the achievement collector are then assigned through BackupViewModelInjector. Each
 * provider's get() is called once per build, so whether two view models share a dependency depends
 * on how that provider is bound.
 */
package com.cyvotor.pablo.presentation.backup;

import android.app.Application;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BackupViewModelFactory implements Factory<BackupViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BackupApi> backupApiProvider;

  private final Provider<Pixel3dRepository> pixelDataProvider;

  private final Provider<AchievementCollector> achievementCollectorProvider;

  public BackupViewModelFactory(Provider<Application> applicationProvider,
      Provider<BackupApi> backupApiProvider, Provider<Pixel3dRepository> pixelDataProvider,
      Provider<AchievementCollector> achievementCollectorProvider) {
    this.applicationProvider = applicationProvider;
    this.backupApiProvider = backupApiProvider;
    this.pixelDataProvider = pixelDataProvider;
    this.achievementCollectorProvider = achievementCollectorProvider;
  }

  @Override
  public BackupViewModel get() {
    // There is no caching here, so two calls return two separate view models, and each one starts
    // its own backup list load.
    return createBackupViewModel();
  }

  /**
   * All three fields are injected before initialize, which calls loadBackupList. Moving initialize
   * earlier would start loading while backupApi, pixelDataSource and achievementCollector
   * are still unset.
   */
  public BackupViewModel createBackupViewModel() {
    // The Application is the only constructor argument. Every other dependency arrives as a field
    // assignment after construction.
    BackupViewModel backupViewModel = new BackupViewModel(applicationProvider.get());
    BackupViewModelInjector.injectBackupApi(backupViewModel, backupApiProvider.get());
    BackupViewModelInjector.injectPixelDataRepository(backupViewModel, pixelDataProvider.get());
    BackupViewModelInjector.injectAchievementCollector(backupViewModel, achievementCollectorProvider.get());
    BackupViewModelInjector.initialize(backupViewModel);
    return backupViewModel;
  }

  /**
   * Does the same as the constructor. It only stores the providers and calls none of them, so
   * nothing is resolved until get().
   */
  public static BackupViewModelFactory create(Provider<Application> applicationProvider,
      Provider<BackupApi> backupApiProvider, Provider<Pixel3dRepository> pixelDataProvider,
      Provider<AchievementCollector> achievementCollectorProvider) {
    return new BackupViewModelFactory(applicationProvider, backupApiProvider, pixelDataProvider, achievementCollectorProvider);
  }
}
