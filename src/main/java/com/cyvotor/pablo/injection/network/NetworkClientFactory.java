/*
 * Produces a FileDownloader around a NetworkClients object taken from the provider, and
 * NetworkModule builds a new one on each call. It is the last step in the chain in which
 * JsonConverter and AuthRequestFactory form an ApiClient, then NetworkClients, then
 * FileDownloader.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.network.NetworkClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkClientFactory implements Factory<FileDownloader> {
    private final Provider<NetworkClients> networkClientsProvider;

    @Override
    public FileDownloader get() {
        return create();
    }

    public NetworkClientFactory(Provider<NetworkClients> networkClientsProvider) {
        this.networkClientsProvider = networkClientsProvider;
    }

    public FileDownloader create() {
        return create(networkClientsProvider.get());
    }

    public static NetworkClientFactory create(Provider<NetworkClients> networkClientsProvider) {
        return new NetworkClientFactory(networkClientsProvider);
    }

    /**
     * Throws a NullPointerException with this message if NetworkModule returns null.
     */
    public static FileDownloader create(NetworkClients repository) {
        return Preconditions.checkNotNull(NetworkModule.provideNetworkClient(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
