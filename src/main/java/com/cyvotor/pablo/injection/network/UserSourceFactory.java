/*
 * Creates an AuthRequestFactory for the LoginStore taken from the provider, through
 * NetworkModule.provideAuthRequestFactory. Each get() returns a new object, and this factory keeps
 * no reference to it.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.network.http.AuthRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserSourceFactory implements Factory<AuthRequestFactory> {
    private final Provider<LoginStore> userProvider;

    @Override
    public AuthRequestFactory get() {
        return create();
    }

    public UserSourceFactory(Provider<LoginStore> userProvider) {
        this.userProvider = userProvider;
    }

    public AuthRequestFactory create() {
        return create(userProvider.get());
    }

    public static UserSourceFactory create(Provider<LoginStore> userProvider) {
        return new UserSourceFactory(userProvider);
    }

    /**
     * Throws a NullPointerException with this message rather than returning null.
     */
    public static AuthRequestFactory create(LoginStore user) {
        return Preconditions.checkNotNull(NetworkModule.provideAuthRequestFactory(user), "Cannot return null from a non-@Nullable @Provides method");
    }
}
