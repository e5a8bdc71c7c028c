package com.cyvotor.pablo.api.analytics;

import java.util.Map;

import retrofit2.b.j;
import retrofit2.b.o;
import retrofit2.b.x;

public interface StatApi {
    /**
     * The caller supplies the full relative URL, the body map and the header map on every call.
     */
    @o retrofit2.b_2<Void> sendStat(
            @x String url,
            @retrofit2.b.a_2 Map<String, Object> data,
            @j Map<String, String> headers
    );
}
