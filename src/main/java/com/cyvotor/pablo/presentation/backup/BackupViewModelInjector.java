/*
 * Static helpers that write BackupViewModel's package-private fields one at a time.
 * BackupViewModelFactory calls the three inject methods first and initialize last.
 */
package com.cyvotor.pablo.presentation.backup;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

public final class BackupViewModelInjector {
  public static void injectBackupApi(BackupViewModel instance, BackupApi backupApi) {
    instance.backupApi = backupApi;
  }

  public static void injectPixelDataRepository(BackupViewModel instance,
      Pixel3dRepository pixelDataRepository) {
    instance.pixelDataSource = pixelDataRepository;
  }

  public static void injectAchievementCollector(BackupViewModel instance,
      AchievementCollector achievementCollector) {
    instance.achievementCollector = achievementCollector;
  }

  /**
   * Sets nothing itself. It only starts loadBackupList, so it must follow all three inject calls.
   */
  public static void initialize(BackupViewModel instance) {
    instance.loadBackupList();
  }
}
