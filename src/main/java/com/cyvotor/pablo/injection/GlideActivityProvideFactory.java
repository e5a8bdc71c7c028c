/*
 * Adapts GlideActivityModule to a dagger Factory. Each get() takes the current Activity from
 * activityProvider and asks Glide for its RequestManager. The static method wraps the module call
 * in Preconditions.checkNotNull, which throws NullPointerException with the given message if the
 * module returns null.
 */
package com.cyvotor.pablo.injection;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlideActivityProvideFactory implements Factory<RequestManager> {
    private Provider<Activity> activityProvider;

    public GlideActivityProvideFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public RequestManager get() {
        return provideRequestManager(activityProvider.get());
    }

    public static RequestManager provideRequestManager(Activity activity) {
        return Preconditions.checkNotNull(GlideActivityModule.provideRequestManager(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
