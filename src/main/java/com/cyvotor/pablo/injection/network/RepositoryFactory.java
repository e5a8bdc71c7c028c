/*
 * Builds NetworkClients from an ApiClient supplied by the provider.
 * NetworkModule.provideRepository splits that client back into its JsonConverter and
 * AuthRequestFactory, so the result shares those two objects with the client rather than making
 * its own.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.network.NetworkClients;
import com.cyvotor.pablo.network.http.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<NetworkClients> {
    private final Provider<ApiClient> apiClientProvider;

    @Override
    public NetworkClients get() {
        return create();
    }

    public RepositoryFactory(Provider<ApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public NetworkClients create() {
        // Asks the provider for an ApiClient on every call, so each result is built from whatever
        // client that provider returns.
        return provideRepository(apiClientProvider.get());
    }

    public static RepositoryFactory create(Provider<ApiClient> apiClientProvider) {
        return new RepositoryFactory(apiClientProvider);
    }

    public static NetworkClients provideRepository(ApiClient combinedSource) {
        return Preconditions.checkNotNull(NetworkModule.provideRepository(combinedSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
