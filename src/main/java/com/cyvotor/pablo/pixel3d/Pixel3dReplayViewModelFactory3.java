/*
 * Builds the replay view model on request through Dagger's Factory interface. get() calls
 * createInstance, which pulls a fragment and a ViewModelFactory from its providers and hands them
 * to Pixel3dModule. checkNotNull turns a null result into a NullPointerException with the given
 * message. Each get() queries the providers again, but the activity-scoped store returns the same
 * instance for one activity.
 */
package com.cyvotor.pablo.pixel3d;

import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Pixel3dReplayViewModelFactory3 implements Factory {
    private Provider<Fragment> fragmentProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    public Pixel3dReplayViewModelFactory3(Provider<Fragment> fragmentProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.fragmentProvider = fragmentProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public Pixel3dReplayViewModel createInstance() {
        return Pixel3dReplayViewModelFactory3.provideReplayViewModel(fragmentProvider.get(), viewModelFactoryProvider.get());
    }

    /**
     * Static, so a caller that already has the fragment and factory can skip the providers.
     */
    public static Pixel3dReplayViewModel provideReplayViewModel(Fragment fragment,
            ViewModelFactory factory) {
        return Preconditions.checkNotNull(Pixel3dModule.providePixel3dReplayViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
