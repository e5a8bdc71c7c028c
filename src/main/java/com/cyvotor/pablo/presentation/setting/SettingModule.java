/*
 * Builds the settings screen's dependencies from its hosting Fragment: an SnsAuthLauncher and a
 * SettingViewModel, both tied to the fragment's activity.
 */
package com.cyvotor.pablo.presentation.setting;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class SettingModule {

    static SnsAuthLauncher provideSnsAuthManager(Fragment fragment) {
        return new SnsAuthLauncher(fragment.requireActivity());
    }

    static SettingViewModel provideSettingViewModel(
            Fragment fragment, ViewModelFactory viewModelFactory) {
        // Scoping to the activity gives every fragment in one activity the same SettingViewModel;
        // requireActivity() throws if the fragment is detached.
        return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(SettingViewModel.class);
    }

}
