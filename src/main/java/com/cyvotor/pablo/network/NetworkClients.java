/*
 * Builds two API clients that share one JSON converter and one auth request factory, each
 * configured with its own OkHttp ConnectionPool with a 10-second keep-alive. Only the primary
 * client is returned by a getter.
 */
package com.cyvotor.pablo.network;

import com.cyvotor.pablo.network.http.ApiClient;
import com.cyvotor.pablo.network.http.AuthRequestFactory;
import com.cyvotor.pablo.network.http.JsonConverter;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class NetworkClients {
    /**
     * 10000 ms, that is 10 seconds, used as the idle keep-alive for both pools.
     */
    private static long timeoutMillis = 10000;

    private final ApiClient primaryClient;
    private final ApiClient secondaryClient;

    public NetworkClients(JsonConverter jsonConverter, AuthRequestFactory authRequestFactory) {
        this.primaryClient = new ApiClient(jsonConverter, authRequestFactory);
        this.secondaryClient = new ApiClient(jsonConverter, authRequestFactory);

        // each client gets its own connection pool
        primaryClient.setCookieJar(new ConnectionPool(2, timeoutMillis, TimeUnit.MILLISECONDS));
        // The first ConnectionPool argument caps the number of idle connections kept: two for the
        // primary client, one for the secondary.
        secondaryClient.setCookieJar(new ConnectionPool(1, timeoutMillis, TimeUnit.MILLISECONDS));
    }

    public ApiClient getPrimaryClient() {
        return primaryClient;
    }
}
