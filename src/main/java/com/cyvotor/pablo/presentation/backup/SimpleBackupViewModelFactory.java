/*
 * Builds a new SimpleBackupViewModel on each get() call from four Dagger providers. The
 * constructor takes the Application. The backup API, the Pixel3d repository and the achievement
 * collector are then assigned through SimpleBackupViewModelInjector before initialize runs. Each
 * build resolves every provider once, so whether instances are shared is decided by the bindings
 * behind these providers, not here.
 */
package com.cyvotor.pablo.presentation.backup;

import android.app.Application;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SimpleBackupViewModelFactory implements Factory<SimpleBackupViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BackupApi> backupApiProvider;

  private final Provider<Pixel3dRepository> pixelDataProvider;

  private final Provider<AchievementCollector> achievementCollectorProvider;

  public SimpleBackupViewModelFactory(Provider<Application> applicationProvider,
      Provider<BackupApi> backupApiProvider, Provider<Pixel3dRepository> pixelDataProvider,
      Provider<AchievementCollector> achievementCollectorProvider) {
    this.applicationProvider = applicationProvider;
    this.backupApiProvider = backupApiProvider;
    this.pixelDataProvider = pixelDataProvider;
    this.achievementCollectorProvider = achievementCollectorProvider;
  }

  @Override
  public SimpleBackupViewModel get() {
    // Nothing is cached, so every call constructs a fresh view model, and each one starts its own
    // loadBackupItems.
    return createSimpleBackupViewModel();
  }

  /**
   * Inject everything before initialize, which calls loadBackupItems. Run earlier, it would find
   * backupApi, pixelDataSource and achievementCollector still unassigned.
   */
  public SimpleBackupViewModel createSimpleBackupViewModel() {
    // The Application is the only constructor argument. The remaining dependencies are plain field
    // writes.
    SimpleBackupViewModel simpleBackupViewModel = new SimpleBackupViewModel(applicationProvider.get());
    SimpleBackupViewModelInjector.injectBackupApi(simpleBackupViewModel, backupApiProvider.get());
    SimpleBackupViewModelInjector.injectPixelDataRepository(simpleBackupViewModel, pixelDataProvider.get()
        );
    SimpleBackupViewModelInjector.injectAchievementCollector(simpleBackupViewModel, achievementCollectorProvider.get());
    SimpleBackupViewModelInjector.initialize(simpleBackupViewModel);
    return simpleBackupViewModel;
  }

  /**
   * Equivalent to the constructor. The providers are kept unresolved until get() is called.
   */
  public static SimpleBackupViewModelFactory create(Provider<Application> applicationProvider,
      Provider<BackupApi> backupApiProvider, Provider<Pixel3dRepository> pixelDataProvider,
      Provider<AchievementCollector> achievementCollectorProvider) {
    return new SimpleBackupViewModelFactory(applicationProvider, backupApiProvider, pixelDataProvider, achievementCollectorProvider);
  }
}
