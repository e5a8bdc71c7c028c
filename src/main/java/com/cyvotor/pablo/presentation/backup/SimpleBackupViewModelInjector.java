/*
 * Static helpers that set SimpleBackupViewModel's package-private dependency fields.
 * SimpleBackupViewModelFactory calls the three inject methods and then initialize.
 */
package com.cyvotor.pablo.presentation.backup;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

public final class SimpleBackupViewModelInjector {
  public static void injectBackupApi(SimpleBackupViewModel instance, BackupApi backupApi) {
    instance.backupApi = backupApi;
  }

  public static void injectPixelDataRepository(SimpleBackupViewModel instance,
      Pixel3dRepository pixelDataRepository) {
    instance.pixelDataSource = pixelDataRepository;
  }

  public static void injectAchievementCollector(SimpleBackupViewModel instance,
      AchievementCollector achievementCollector) {
    instance.achievementCollector = achievementCollector;
  }

  /**
   * Assigns nothing. It only triggers loadBackupItems, so it has to come after all three inject
   * calls.
   */
  public static void initialize(SimpleBackupViewModel instance) {
    instance.loadBackupItems();
  }
}
