/*
 * Creates RequestHeaders from the LoginStore given by the provider, through
 * ApiModule.provideUserSession, which constructs a new RequestHeaders each time. No instance is
 * reused between calls.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.user.LoginStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Factory<RequestHeaders> {
    private final Provider<LoginStore> userProvider;

    @Override
    public RequestHeaders get() {
        return create();
    }

    public SessionFactory(Provider<LoginStore> userProvider) {
        this.userProvider = userProvider;
    }

    public RequestHeaders create() {
        return create(userProvider.get());
    }

    public static SessionFactory create(Provider<LoginStore> userProvider) {
        return new SessionFactory(userProvider);
    }

    /**
     * Throws a NullPointerException with this message if ApiModule returns null.
     */
    public static RequestHeaders create(LoginStore user) {
        return Preconditions.checkNotNull(ApiModule.provideUserSession(user), "Cannot return null from a non-@Nullable @Provides method");
    }
}
