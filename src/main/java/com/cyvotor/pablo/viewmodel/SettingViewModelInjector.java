/*
 * Static helpers that assign SettingViewModel's dependency fields one by one and then call its
 * bindStreams step; SettingViewModelFactory calls every setter before init.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.presentation.setting.SettingRepository;

public final class SettingViewModelInjector {

    public static void injectLoginStore(SettingViewModel target, LoginStore arg) {
        target.loginStore = arg;
    }

    public static void injectUserRepository(SettingViewModel target, UserRepository arg) {
        target.userRepository = arg;
    }

    public static void injectBackupApi(SettingViewModel target, BackupApi arg) {
        // The method and field names differ: the BackupApi is stored in backupManager.
        target.backupManager = arg;
    }

    public static void injectFeatureToggles(SettingViewModel target, ToggleSettingsStore arg) {
        // The ToggleSettingsStore is stored in a field named featureToggles.
        target.featureToggles = arg;
    }

    public static void injectSettingRepository(SettingViewModel target, SettingRepository arg) {
        target.settingRepository = arg;
    }

    /**
     * Nothing guards against repeat calls, so calling init twice runs bindStreams twice.
     */
    public static void init(SettingViewModel target) {
        target.bindStreams();
    }
}
