/*
 * Retrofit interface for the two sync endpoints; each posts a map as the request body with
 * caller-supplied headers and yields a Maybe of the parsed envelope.
 */
package com.cyvotor.pablo.api.common;

import io.reactivex.Maybe;

import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SyncApi {
    @POST("api/ready")
    Maybe<ReadyResponse> requestReady(@retrofit2.http.Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("api/latest")
    Maybe<LatestResponse> requestLatest(@retrofit2.http.Body Map<String, Object> body, @HeaderMap Map<String, String> headers);
}
