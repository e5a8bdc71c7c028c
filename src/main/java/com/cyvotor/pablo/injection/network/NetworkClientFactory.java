package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.network.NetworkClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new FileDownloader on each get from the NetworkClients the provider returns.
 */
public final class NetworkClientFactory implements Factory<FileDownloader> {
    private final Provider<NetworkClients> repositoryProvider;

    @Override
    public FileDownloader get() {
        return create();
    }

    public NetworkClientFactory(Provider<NetworkClients> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public FileDownloader create() {
        return create(repositoryProvider.get());
    }

    public static NetworkClientFactory create(Provider<NetworkClients> repositoryProvider) {
        return new NetworkClientFactory(repositoryProvider);
    }

    /**
     * A null from provideNetworkClient throws NullPointerException with this message rather than
     * reaching the caller.
     */
    public static FileDownloader create(NetworkClients repository) {
        return Preconditions.checkNotNull(NetworkModule.provideNetworkClient(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
