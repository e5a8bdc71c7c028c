/*
 * Static setters that write the error toaster, settings view model and Glide request manager
 * straight into ProfileSettingActivity's fields; each must run before the activity first uses the
 * field it sets.
 */
package com.cyvotor.pablo.presentation.setting;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.viewmodel.SettingViewModel;

public final class ProfileSettingInjector {
    public static void injectToaster(ProfileSettingActivity target, ErrorToaster toaster) {
        target.toaster = toaster;
    }

    public static void injectViewModel(ProfileSettingActivity target, SettingViewModel viewModel) {
        target.settingViewModel = viewModel;
    }

    public static void injectGlideManager(ProfileSettingActivity target, RequestManager glideManager) {
        target.glideManager = glideManager;
    }
}
