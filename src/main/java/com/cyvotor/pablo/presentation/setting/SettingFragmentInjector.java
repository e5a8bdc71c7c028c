package com.cyvotor.pablo.presentation.setting;

import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

/**
 * Static setters that write straight into SettingFragment fields. They must run before the
 * fragment reads viewModel, snsAuthManager, subscribeViewModel or toastHelper.
 */
public final class SettingFragmentInjector {
    public static void injectViewModel(SettingFragment target, SettingViewModel viewModel) {
        target.viewModel = viewModel;
    }

    public static void injectSnsAuthManager(SettingFragment target, SnsAuthLauncher authManager) {
        target.snsAuthManager = authManager;
    }

    public static void injectSubscribeViewModel(SettingFragment target, SubscribeViewModel subscribeViewModel) {
        target.subscribeViewModel = subscribeViewModel;
    }

    public static void injectToastHelper(SettingFragment target, ErrorToaster toastHelper) {
        target.toastHelper = toastHelper;
    }
}
