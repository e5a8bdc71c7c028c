/*
 * Holds the static construction steps for the network objects. A JsonConverter and a
 * LoginStore-based AuthRequestFactory make up an ApiClient. The parts of that client are taken
 * back out to form NetworkClients, which then back a FileDownloader. Every method creates a new
 * object.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.network.NetworkClients;
import com.cyvotor.pablo.network.http.ApiClient;
import com.cyvotor.pablo.network.http.AuthRequestFactory;
import com.cyvotor.pablo.network.http.JsonConverter;

public class NetworkModule {

    static JsonConverter provideLocalSource() {
        return new JsonConverter();
    }

    static AuthRequestFactory provideAuthRequestFactory(LoginStore user) {
        return new AuthRequestFactory(user);
    }

    static ApiClient provideCombinedSource(JsonConverter localSource, AuthRequestFactory userSource) {
        return new ApiClient(localSource, userSource);
    }

    static NetworkClients provideRepository(ApiClient dataSource) {
        // The casts assume the client holds exactly these concrete types. Any other implementation
        // causes a ClassCastException here.
        return new NetworkClients((JsonConverter) dataSource.getConverter(),
                (AuthRequestFactory) dataSource.getRequestFactory());
    }

    static FileDownloader provideNetworkClient(NetworkClients repository) {
        return new FileDownloader(repository);
    }

}
