/*
 * Builds a SettingViewModel on demand for Dagger. Each get call constructs a fresh instance from
 * the application, sets five more dependencies through SettingViewModelInjector and only then runs
 * its init step. The six providers are stored unchanged, and each is asked for one value per get
 * call; create is a static equivalent of the constructor.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.presentation.setting.SettingRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingViewModelFactory implements Factory<SettingViewModel> {

    /**
     * Providers are queried only inside get, never in the constructor, so each view model receives
     * whatever the providers return at that moment.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<LoginStore> loginStoreProvider;
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<BackupApi> backupApiProvider;
    private final Provider<ToggleSettingsStore> toggleSettingsStoreProvider;
    private final Provider<SettingRepository> settingRepositoryProvider;

    public SettingViewModelFactory(Provider<Application> applicationProvider,
                                   Provider<LoginStore> loginStoreProvider,
                                   Provider<UserRepository> userRepositoryProvider,
                                   Provider<BackupApi> backupApiProvider,
                                   Provider<ToggleSettingsStore> toggleSettingsStoreProvider,
                                   Provider<SettingRepository> settingRepositoryProvider) {

        this.applicationProvider = applicationProvider;
        this.loginStoreProvider = loginStoreProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.backupApiProvider = backupApiProvider;
        this.toggleSettingsStoreProvider = toggleSettingsStoreProvider;
        this.settingRepositoryProvider = settingRepositoryProvider;
    }

    @Override
    public SettingViewModel get() {
        // The application is the only constructor argument; the other dependencies are assigned to
        // fields afterwards.
        SettingViewModel instance = new SettingViewModel(applicationProvider.get());
        SettingViewModelInjector.injectLoginStore(instance, loginStoreProvider.get());
        SettingViewModelInjector.injectUserRepository(instance, userRepositoryProvider.get());
        SettingViewModelInjector.injectBackupApi(instance, backupApiProvider.get());
        SettingViewModelInjector.injectFeatureToggles(instance, toggleSettingsStoreProvider.get());
        SettingViewModelInjector.injectSettingRepository(instance, settingRepositoryProvider.get());
        // init calls bindStreams last, after all five fields are assigned; moved any earlier, it
        // would run while some of those fields are still unset.
        SettingViewModelInjector.init(instance);
        // Each call returns a new instance, and the factory keeps no reference to it.
        return instance;
    }

    /**
     * Gives the same result as calling the constructor directly; nothing is cached.
     */
    public static SettingViewModelFactory create(Provider<Application> applicationProvider,
                                                 Provider<LoginStore> loginStoreProvider,
                                                 Provider<UserRepository> userRepositoryProvider,
                                                 Provider<BackupApi> backupApiProvider,
                                                 Provider<ToggleSettingsStore> toggleSettingsStoreProvider,
                                                 Provider<SettingRepository> settingRepositoryProvider) {

        return new SettingViewModelFactory(applicationProvider,
                loginStoreProvider, userRepositoryProvider, backupApiProvider, toggleSettingsStoreProvider,
                settingRepositoryProvider);
    }
}
