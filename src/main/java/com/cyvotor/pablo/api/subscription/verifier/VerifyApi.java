/*
 * Retrofit call that POSTs a caller-built body map with caller-supplied headers to
 * /verify/subscription and converts the reply into VerifyResponse.
 */
package com.cyvotor.pablo.api.subscription.verifier;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VerifyApi {
    @POST("/verify/subscription")
    Call<VerifyResponse> verifySubscription(
            @Body Map<String, Object> body,
            @HeaderMap Map<String, String> header
    );
}
