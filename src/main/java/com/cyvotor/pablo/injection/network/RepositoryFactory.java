package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.network.NetworkClients;
import com.cyvotor.pablo.network.http.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds NetworkClients from the ApiClient the provider returns on each get.
 */
public final class RepositoryFactory implements Factory<NetworkClients> {
    private final Provider<ApiClient> combinedSourceProvider;

    @Override
    public NetworkClients get() {
        return create();
    }

    public RepositoryFactory(Provider<ApiClient> combinedSourceProvider) {
        this.combinedSourceProvider = combinedSourceProvider;
    }

    public NetworkClients create() {
        return provideRepository(combinedSourceProvider.get());
    }

    public static RepositoryFactory create(Provider<ApiClient> combinedSourceProvider) {
        return new RepositoryFactory(combinedSourceProvider);
    }

    /**
     * A null from provideRepository throws NullPointerException with this message. Casting
     * failures inside the module method surface here as ClassCastException.
     */
    public static NetworkClients provideRepository(ApiClient combinedSource) {
        return Preconditions.checkNotNull(NetworkModule.provideRepository(combinedSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
