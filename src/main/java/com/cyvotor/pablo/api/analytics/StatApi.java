/*
 * Declares one Retrofit POST call whose target URL, request body map and header map are all
 * supplied by the caller.
 */
package com.cyvotor.pablo.api.analytics;

import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface StatApi {
    @POST retrofit2.Call<Void> sendStat(
            @Url String url,
            @retrofit2.http.Body Map<String, Object> data,
            @HeaderMap Map<String, String> headers
    );
}
