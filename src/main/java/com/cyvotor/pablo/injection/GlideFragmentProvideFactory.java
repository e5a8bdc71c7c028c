/*
 * Adapts GlideFragmentModule to a dagger Factory. Each get() takes the current Fragment from
 * fragmentProvider and asks Glide for its RequestManager. The static method wraps the module call
 * in Preconditions.checkNotNull, which throws NullPointerException with the given message on a
 * null result.
 */
package com.cyvotor.pablo.injection;

import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlideFragmentProvideFactory implements Factory<RequestManager> {
    private Provider<Fragment> fragmentProvider;

    public GlideFragmentProvideFactory(Provider<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public RequestManager get() {
        return provideRequestManager(fragmentProvider.get());
    }

    public static RequestManager provideRequestManager(Fragment fragment) {
        return Preconditions.checkNotNull(GlideFragmentModule.provideRequestManager(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
