/*
 * Dagger factory for SnsAuthLauncher: get() reads the Fragment from its provider and passes it to
 * SettingModule.provideSnsAuthManager, failing on a null result.
 */
package com.cyvotor.pablo.presentation.setting;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.snsauth.SnsAuthLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SnsAuthProvider implements Factory<SnsAuthLauncher> {
    private Provider<Fragment> fragmentProvider;

    public SnsAuthProvider() {
    }

    public SnsAuthProvider(Provider<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public SnsAuthLauncher get() {
        return createSnsAuthManager();
    }

    public SnsAuthLauncher createSnsAuthManager() {
        return provideSnsAuthManager(fragmentProvider.get());
    }

    /**
     * Each call yields a new launcher, because SettingModule constructs one per call.
     */
    public static SnsAuthLauncher provideSnsAuthManager(Fragment fragment) {
        return Preconditions.checkNotNull(
                SettingModule.provideSnsAuthManager(fragment),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
