/*
 * Yields the ApiProvider returned by ApiProvider.getInstance(). get() and create() read a
 * LoginStore from the provider and pass it to ApiModule.provideApi, which calls ApiProvider.init
 * before every lookup.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.user.LoginStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiFactory implements Factory<ApiProvider> {
    private final Provider<LoginStore> userProvider;

    @Override
    public ApiProvider get() {
        return create();
    }

    public ApiFactory(Provider<LoginStore> userProvider) {
        this.userProvider = userProvider;
    }

    public ApiProvider create() {
        return create(userProvider.get());
    }

    /**
     * Static shortcut that does the same as calling the constructor.
     */
    public static ApiFactory create(Provider<LoginStore> userProvider) {
        return new ApiFactory(userProvider);
    }

    /**
     * Throws a NullPointerException if ApiModule.provideApi returns null.
     */
    public static ApiProvider create(LoginStore user) {
        return Preconditions.checkNotNull(ApiModule.provideApi(user), "Cannot return null from a non-@Nullable @Provides method");
    }
}
