package com.cyvotor.pablo.api.common;

import io.reactivex.l;

import java.util.Map;

import retrofit2.b.j;
import retrofit2.b.o;

/**
 * Sync endpoints. Callers build both the request body and the headers as maps; the header map
 * comes from RequestHeaders.getHeaders() on each call.
 */
public interface SyncApi {
    @o(a = "api/ready")
    l<ReadyResponse> requestReady(@retrofit2.b.a_2 Map<String, Object> body, @j Map<String, String> headers);

    @o(a = "api/latest")
    l<LatestResponse> requestLatest(@retrofit2.b.a_2 Map<String, Object> body, @j Map<String, String> headers);
}
