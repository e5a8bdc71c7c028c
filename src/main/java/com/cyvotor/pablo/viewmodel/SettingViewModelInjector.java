package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.presentation.setting.SettingRepository;

/**
 * Method names differ from the fields they set. For example, injectUserApi sets userManager and
 * injectSettingApi sets settingPresenter.
 */
public final class SettingViewModelInjector {

    public static void injectUserApi(SettingViewModel target, LoginStore arg) {
        target.userManager = arg;
    }

    public static void injectUserRepository(SettingViewModel target, UserRepository arg) {
        target.userSettings = arg;
    }

    public static void injectBackupApi(SettingViewModel target, BackupApi arg) {
        target.backupManager = arg;
    }

    public static void injectFeatureToggles(SettingViewModel target, ToggleSettingsStore arg) {
        target.featureToggles = arg;
    }

    public static void injectSettingApi(SettingViewModel target, SettingRepository arg) {
        target.settingPresenter = arg;
    }

    /**
     * Call after all inject methods; bindStreams() runs on whatever fields are set by then.
     */
    public static void init(SettingViewModel target) {
        target.bindStreams();
    }
}
